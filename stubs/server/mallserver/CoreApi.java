package mallserver;

import com.google.gson.JsonObject;

import static mallserver.MallServer.o;
import static mallserver.MallServer.s;

/** Part of the mall server stand-in (see MallServer): the cart badge count and the app version check. */
class CoreApi {
    private final MallServer s;

    CoreApi(MallServer s) {
        this.s = s;
        s.on("getUserByIdProductNums", this::productNums);
        s.on("getAndroid", this::android);
    }

    /** Read by MainActivity with org.json: key product_count. */
    Object productNums(MallServer.Req r) {
        return o("product_count", String.valueOf(s.cartCount(s.user(r))));
    }

    /** VersionEntity: ver_code, notice, is_must, link_url (the package served by /files/). */
    Object android(MallServer.Req r) {
        JsonObject v = s.obj("config", "version");
        return o("ver_code", s(v, "ver_code"), "notice", s(v, "notice"), "is_must", s(v, "is_must"),
                "link_url", s.pic("mall.apk"));
    }
}
