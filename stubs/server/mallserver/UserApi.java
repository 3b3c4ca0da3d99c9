package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static mallserver.MallServer.d;
import static mallserver.MallServer.err;
import static mallserver.MallServer.num;
import static mallserver.MallServer.o;
import static mallserver.MallServer.s;

/**
 * Part of the mall server stand-in (see MallServer): sign-up and sign-in (passwords are the lower-case hex MD5 the app sends), SMS codes, profile,
 * addresses, the gold ("积分") list and the app version check. The find-password reset is served as resetPassword.
 */
class UserApi {
    private final MallServer s;
    private final SecureRandom random = new SecureRandom();

    UserApi(MallServer s) {
        this.s = s;
        s.on("getSMS", this::sms);
        s.on("register", this::register);
        s.on("login", this::login);
        s.on("getTUserByOpenID", this::byOpenId);
        s.on("getBindUser", this::bind);
        s.on("resetPassword", this::reset);
        s.on("getTUserByID", r -> user(s.user(r)));
        s.on("getMyMenu", this::menu);
        s.on("updateUserInfo", this::update);
        s.on("updatePic", this::pic);
        s.on("updatePassWord", this::password);
        s.on("getTAddressList", this::addresses);
        s.on("getTAddressByID", r -> address(s.mine("addresses", s.user(r), r.s("id"), "地址不存在")));
        s.on("addTAddress", r -> saveAddress(r, null));
        s.on("updateTAddress", r -> saveAddress(r, s.mine("addresses", s.user(r), r.s("id"), "地址不存在")));
        s.on("delTAddress", this::delAddress);
        s.on("getIntegralList", this::integral);
        s.on("getAndroid", this::android);
    }

    static String head(MallServer s, JsonObject u) {
        if (u == null) return "";
        return s(u, "head_portrait").isEmpty() ? s.pic("head" + s(u, "user_id") + ".png") : s(u, "head_portrait");
    }

    /** UserEntity. */
    JsonObject user(JsonObject u) {
        JsonObject c = s.obj("config");
        String id = s(u, "user_id");
        JsonObject o = o("user_id", id, "head_portrait", head(s, u),
                "share_title", s(c, "share_title"), "share_content", s(c, "share_content"), "share_img", s.pic("share.png"),
                "share_url", s.host + "/h5/invite.html?uid=" + id, "qrcode", s.pic("qr" + id + ".png"),
                "service_qrcode", s.pic("service_qr.png"), "service_wechat", s(c, "service_wechat"));
        for (String k : new String[]{"phone", "nickname", "sex", "email", "province_id", "province", "city_id", "city", "area_id", "area", "user_type", "user_type_str"})
            o.addProperty(k, s(u, k));
        return o;
    }

    private static String phone(MallServer.Req r) {
        if (!r.s("phone").matches("1\\d{10}")) throw err("请输入正确的手机号");
        return r.s("phone");
    }

    private void code(String phone, MallServer.Req r) {
        if (r.s("code").isEmpty()) throw err("请输入验证码");
        if (!r.s("code").equals(s.sms.get(phone))) throw err("验证码错误");
    }

    Object sms(MallServer.Req r) {
        // Any type ("1" register, "0" bind, find-password): register/reset check the phone.
        String phone = phone(r);
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(phone, code);
        // The code only goes to standard output in this stub, while the real server sends it to
        // the phone as a text message.
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    Object register(MallServer.Req r) {
        String phone = phone(r);
        code(phone, r);
        if (r.s("password").isEmpty()) throw err("请输入密码");
        if (s.find("users", "phone", phone) != null) throw err("该手机号已注册");
        JsonObject u = o("user_id", s.nextId("users"), "phone", phone, "password", r.s("password").toLowerCase(), "nickname", "用户" + phone.substring(7),
                "head_portrait", "", "sex", "", "email", "", "province_id", "", "province", "", "city_id", "", "city", "", "area_id", "", "area", "",
                "user_type", "1", "user_type_str", "普通会员", "gold", "0", "follows", new JsonArray(), "openids", new JsonObject());
        if (!r.s("open_id").isEmpty()) u.getAsJsonObject("openids").addProperty(r.s("type"), r.s("open_id"));
        s.arr("users").add(u);
        s.sms.remove(phone);
        return null;
    }

    Object login(MallServer.Req r) {
        JsonObject u = s.find("users", "phone", phone(r));
        if (u == null) throw err("该手机号未注册");
        if (!s(u, "password").equalsIgnoreCase(r.s("password"))) throw err("密码错误");
        return user(u);
    }

    private JsonObject byOpenId(String openId, String type) {
        List<JsonObject> l = s.where("users", u -> !openId.isEmpty() && u.has("openids") && openId.equals(s(u.getAsJsonObject("openids"), type)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** errCode "1" when no user has this open id (the app then starts the bind screen). */
    Object byOpenId(MallServer.Req r) {
        JsonObject u = byOpenId(r.s("open_id"), r.s("type"));
        if (u == null) throw err("您的帐号未注册，请先注册");
        return user(u);
    }

    /** Binds the open id to the phone's user; an unknown phone answers is_register "1" with tips. */
    Object bind(MallServer.Req r) {
        String phone = phone(r);
        code(phone, r);
        JsonObject u = s.find("users", "phone", phone);
        if (u == null) return o("is_register", "1", "tips", "该手机号未注册，请设置登录密码完成注册");
        if (!u.has("openids")) u.add("openids", new JsonObject());
        if (!r.s("open_id").isEmpty()) u.getAsJsonObject("openids").addProperty(r.s("type"), r.s("open_id"));
        return user(u);
    }

    /** Find-password: phone, code, password (MD5). */
    Object reset(MallServer.Req r) {
        String phone = phone(r);
        JsonObject u = s.find("users", "phone", phone);
        if (u == null) throw err("该手机号未注册");
        code(phone, r);
        if (r.s("password").isEmpty()) throw err("请输入密码");
        u.addProperty("password", r.s("password").toLowerCase());
        s.sms.remove(phone);
        return null;
    }

    /** MineEntity; works logged out too (app_user_id ""). */
    Object menu(MallServer.Req r) {
        JsonObject u = s.userOrNull(r), c = s.obj("config");
        String id = u == null ? "-" : s(u, "user_id");
        int[] n = new int[4];
        for (JsonObject ord : s.where("orders", x -> s(x, "user_id").equals(id))) {
            int i = Arrays.asList("1", "2", "3", "5").indexOf(s(ord, "status"));
            if (i >= 0) n[i]++;
        }
        int returns = s.where("returns", x -> s(x, "user_id").equals(id) && !"3".equals(s(x, "status")) && !"5".equals(s(x, "status"))).size();
        return o("head_portrait", head(s, u), "nickname", s(u, "nickname"), "service_tel", s(c, "service_tel"), "integral", num(d(u, "gold")),
                "obligation", String.valueOf(n[0]), "wait_delivery", String.valueOf(n[1]), "wait_receiving", String.valueOf(n[2]),
                "order_count", String.valueOf(n[3]), "sale_return", String.valueOf(returns));
    }

    /** Province, city and area: the ids sent and their names from regions. */
    private void regions(JsonObject o, MallServer.Req r) {
        for (String k : new String[]{"province", "city", "area"}) {
            o.addProperty(k + "_id", r.s(k + "_id"));
            o.addProperty(k, s(s.obj("regions"), r.s(k + "_id")));
        }
    }

    Object update(MallServer.Req r) {
        JsonObject u = s.user(r);
        for (String k : new String[]{"nickname", "sex", "email"}) u.addProperty(k, r.s(k));
        regions(u, r);
        return null;
    }

    /** Stores the Base64 JPEG sent as head_portrait and answers its URL. */
    Object pic(MallServer.Req r) {
        JsonObject u = s.user(r);
        byte[] img;
        try {
            img = Base64.getDecoder().decode(r.s("head_portrait"));
        } catch (IllegalArgumentException e) {
            throw err("图片格式不正确");
        }
        if (img.length == 0) throw err("请选择图片");
        String name = "head_" + s(u, "user_id") + "_" + System.currentTimeMillis() + ".jpg";
        s.files.put(name, img);
        u.addProperty("head_portrait", s.pic(name));
        return s.pic(name);
    }

    Object password(MallServer.Req r) {
        JsonObject u = s.user(r);
        if (!s(u, "password").equalsIgnoreCase(r.s("oldpassword"))) throw err("原密码错误");
        if (r.s("password").isEmpty()) throw err("请输入新密码");
        u.addProperty("password", r.s("password").toLowerCase());
        return null;
    }

    // ---- addresses ----

    /** AddressEntity. */
    static JsonObject address(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "realname", "phone", "province_id", "province", "city_id", "city", "area_id", "area", "address", "is_default"})
            o.addProperty(k, s(a, k));
        return o;
    }

    private List<JsonObject> addressesOf(JsonObject u) {
        return s.where("addresses", a -> s(a, "user_id").equals(s(u, "user_id")));
    }

    Object addresses(MallServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : addressesOf(s.user(r))) {
            if ("1".equals(s(a, "is_default"))) rows.add(0, address(a));
            else rows.add(address(a));
        }
        return s.page(rows, r, 10);
    }

    /** addTAddress (a == null) and updateTAddress; is_default "1" makes it the only default. */
    Object saveAddress(MallServer.Req r, JsonObject a) {
        JsonObject u = s.user(r);
        if (r.s("realname").isEmpty()) throw err("请输入姓名");
        if (r.s("phone").isEmpty()) throw err("请输入手机号码");
        if (r.s("province_id").isEmpty()) throw err("请选择地区");
        if (r.s("address").isEmpty()) throw err("请输入详细地址");
        boolean first = addressesOf(u).isEmpty();
        if (a == null) {
            a = o("id", s.nextId("addresses"), "user_id", s(u, "user_id"));
            s.arr("addresses").add(a);
        }
        for (String k : new String[]{"realname", "phone", "address"}) a.addProperty(k, r.s(k));
        regions(a, r);
        boolean def = first || "1".equals(r.s("is_default"));
        if (def) for (JsonObject x : addressesOf(u)) x.addProperty("is_default", "0");
        a.addProperty("is_default", def ? "1" : "0");
        return o("id", s(a, "id"));
    }

    Object delAddress(MallServer.Req r) {
        JsonObject u = s.user(r), a = s.mine("addresses", u, r.s("id"), "地址不存在");
        s.remove("addresses", a);
        List<JsonObject> rest = addressesOf(u);
        if ("1".equals(s(a, "is_default")) && !rest.isEmpty()) rest.get(0).addProperty("is_default", "1");
        return null;
    }

    /** IntegraEntity: the gold earned, datalist[{add_time, title, credits}], page, totalCredits (the balance). */
    Object integral(MallServer.Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : s.where("profits", x -> s(x, "user_id").equals(s(u, "user_id")) && "2".equals(s(x, "types")) && "1".equals(s(x, "pro_type"))))
            rows.add(o("add_time", s(x, "add_time"), "title", s(x, "title"), "credits", num(d(x, "amount"))));
        rows.sort((x, y) -> s(y, "add_time").compareTo(s(x, "add_time")));
        JsonObject d = s.slice(rows, r, 15);
        d.addProperty("totalCredits", num(d(u, "gold")));
        return d;
    }

    /** VersionEntity: ver_code, notice, is_must, link_url (the package served by /files/). */
    Object android(MallServer.Req r) {
        JsonObject v = s.obj("config", "version");
        return o("ver_code", s(v, "ver_code"), "notice", s(v, "notice"), "is_must", s(v, "is_must"), "link_url", s.pic("mall.apk"));
    }
}
