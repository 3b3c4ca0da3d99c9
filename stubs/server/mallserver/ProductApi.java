package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static mallserver.MallServer.d;
import static mallserver.MallServer.err;
import static mallserver.MallServer.money;
import static mallserver.MallServer.num;
import static mallserver.MallServer.o;
import static mallserver.MallServer.s;
import static mallserver.MallServer.time;

/** Part of the mall server stand-in (see MallServer): home, products, specs and stock, favourites, categories, banners, specials, shares, profit and gold. */
class ProductApi {
    private final MallServer s;

    ProductApi(MallServer s) {
        this.s = s;
        // Specials run relative to the start: start_h/end_h are hours from now.
        long now = System.currentTimeMillis();
        for (JsonObject sp : s.where("specials", x -> true)) {
            sp.addProperty("start_ms", now + (long) (d(sp, "start_h") * 3600000));
            sp.addProperty("end_ms", now + (long) (d(sp, "end_h") * 3600000));
        }
        s.on("getTBannerList", this::banners);
        s.on("getTProductdigitalList", this::list);
        s.on("getTCategoryList", this::categories);
        s.on("getTProductdigitalByID", r -> product(need(s, r.s("id")), s.userOrNull(r)));
        s.on("getProductAttribute", this::attribute);
        s.on("getTaddCollection", this::collect);
        s.on("getSpecialList", this::specials);
        s.on("getSpecialDetailID", this::specialDetail);
        s.on("getSpecialShare", this::specialShare);
        s.on("getTProductShare", this::productShare);
        s.on("getTProductNewShare", this::newShare);
        s.on("getShareInfo", this::shareInfo);
        s.on("getProfitTotal", this::profitTotal);
        s.on("getProfitList", this::profitList);
    }

    static JsonObject need(MallServer s, String id) {
        JsonObject p = s.find("products", "id", id);
        if (!onSale(p)) throw err("商品不存在或已下架");
        return p;
    }

    /** A product with "off":"1" is off the shelf. */
    static boolean onSale(JsonObject p) {
        return p != null && !"1".equals(s(p, "off"));
    }

    JsonObject needSpecial(String id) {
        JsonObject sp = s.find("specials", "id", id);
        if (sp == null) throw err("专题不存在");
        return sp;
    }

    /** {status "1" not started / "2" running / "3" ended, seconds to start or end}. */
    static Object[] state(JsonObject sp) {
        long now = System.currentTimeMillis(), st = sp.get("start_ms").getAsLong(), en = sp.get("end_ms").getAsLong();
        if (now < st) return new Object[]{"1", (st - now) / 1000};
        if (now < en) return new Object[]{"2", (en - now) / 1000};
        return new Object[]{"3", 0L};
    }

    static List<String> follows(JsonObject u) {
        List<String> l = new ArrayList<>();
        if (u != null && u.has("follows")) for (JsonElement e : u.getAsJsonArray("follows")) l.add(e.getAsString());
        return l;
    }

    private String uid(JsonObject u) {
        return u == null ? "" : "&uid=" + s(u, "user_id");
    }

    /** ProductEntity. */
    JsonObject product(JsonObject p, JsonObject u) {
        String id = s(p, "id"), cover = s.cover(id);
        JsonObject sp = s.find("specials", "id", s(p, "special_id"));
        Object[] st = sp == null ? new Object[]{"0", 0L} : state(sp);
        JsonArray desc = new JsonArray(), pics = new JsonArray();
        if (p.has("descript")) for (JsonElement e : p.getAsJsonArray("descript"))
            desc.add(o("descript_name", e.getAsJsonArray().get(0).getAsString(), "descript_value", e.getAsJsonArray().get(1).getAsString()));
        // "video" (a file name) puts a video with its cover first
        if (p.has("video")) pics.add(o("pic_url", s.pic("v" + id + ".png"), "video_url", s.pic(s(p, "video"))));
        for (int i = 1; i <= Math.max(1, (int) d(p, "pics")); i++) pics.add(o("pic_url", s.pic("p" + id + "_" + i + ".png"), "video_url", ""));
        return o("id", id, "title", s(p, "title"), "introduction", s(p, "introduction"), "remarks", s(p, "remarks"),
                "amount", s(p, "amount"), "agent_amount", s(p, "agent_amount"), "profit", s(p, "profit"), "reward", s(p, "reward"),
                "cover", cover, "pic_url", cover, "link_url", s.host + "/h5/product.html?id=" + id,
                "follow", follows(u).contains(id) ? "1" : "0", "usershoppingcart", String.valueOf(s.cartCount(u)),
                "isspecial", sp == null ? "0" : "1", "special_status", st[0], "count_down_time", st[1],
                "end_time_str", sp == null ? "" : time(sp.get("end_ms").getAsLong()),
                "share_title", s(p, "title"), "share_content", s(p, "introduction"), "share_img", cover, "share_img1", s.pic("p" + id + "_1.png"),
                "share_url", s.host + "/h5/product.html?id=" + id + uid(u), "productDescript", desc, "product_pics_videos", pics);
    }

    Object banners(MallServer.Req r) {
        JsonArray l = new JsonArray();
        for (JsonObject b : s.where("banners", x -> true))
            l.add(o("pic_url", s.pic("banner" + s(b, "id") + ".png"), "product_id", s(b, "product_id")));
        JsonObject li = s.obj("config", "link_info");
        return o("datalist", l, "service_tel", s(s.obj("config"), "service_tel"),
                "link_info", o("status", s(li, "status"), "category_name", s(li, "category_name"), "link_url", s.host + "/h5/guide.html", "pic_url", s.pic("guide.png")),
                "link_info_xby", o("category_name", "新兵营", "link_url", s.host + "/h5/xby.html"),
                "link_info_djz", o("category_name", "大家赚", "link_url", s.host + "/h5/djz.html"));
    }

    /** Filters: keyword, category_id, sub_category_id, recommend ("1" 必推品, "2" 上新啦), is_follow "1" (favourites). */
    Object list(MallServer.Req r) {
        JsonObject u = s.userOrNull(r);
        String kw = r.s("keyword"), cat = r.s("category_id"), sub = r.s("sub_category_id"), rec = r.s("recommend");
        boolean fol = "1".equals(r.s("is_follow"));
        if (fol && u == null) throw err("请先登录");
        List<String> f = follows(u);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.where("products", p -> onSale(p) && (kw.isEmpty() || s(p, "title").contains(kw) || s(p, "introduction").contains(kw))
                && (cat.isEmpty() || s(p, "category_id").equals(cat)) && (sub.isEmpty() || s(p, "sub_category_id").equals(sub))
                && (rec.isEmpty() || s(p, "recommend").equals(rec)) && (!fol || f.contains(s(p, "id")))))
            out.add(product(p, u));
        return s.page(out, r, 10);
    }

    /** id "1" (or none) lists the roots, another id the children of that category. */
    Object categories(MallServer.Req r) {
        String parent = r.s("id").isEmpty() || r.s("id").equals("1") ? "0" : r.s("id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.where("categories", c -> s(c, "parent_id").equals(parent)))
            l.add(o("id", s(c, "id"), "parent_id", s(c, "parent_id"), "category_name", s(c, "category_name"), "pic_url", s.pic("c" + s(c, "id") + ".png")));
        return s.page(l, r, 100);
    }

    // ---- specs and stock: attrs [{attr_id, attr_name, list:[values]}], stock {"v1|v2": n}, inv = default per combination ----

    static JsonArray attrs(JsonObject p) {
        return p.has("attrs") ? p.getAsJsonArray("attrs") : new JsonArray();
    }

    /** The chosen value per attribute (null = none) from "attrId:value|||attrId:value". */
    static String[] choice(JsonObject p, String chose) {
        JsonArray a = attrs(p);
        String[] v = new String[a.size()];
        for (String part : chose.split("\\|\\|\\|")) {
            int k = part.indexOf(':');
            for (int i = 0; k > 0 && i < a.size(); i++) {
                JsonObject at = a.get(i).getAsJsonObject();
                if (!s(at, "attr_id").equals(part.substring(0, k))) continue;
                if (!at.getAsJsonArray("list").contains(new JsonPrimitive(part.substring(k + 1)))) throw err("商品规格不存在");
                v[i] = part.substring(k + 1);
            }
        }
        return v;
    }

    static List<String[]> combos(JsonObject p) {
        List<String[]> l = new ArrayList<>();
        l.add(new String[0]);
        for (JsonElement e : attrs(p)) {
            List<String[]> n = new ArrayList<>();
            for (String[] c : l)
                for (JsonElement v : e.getAsJsonObject().getAsJsonArray("list")) {
                    String[] c2 = Arrays.copyOf(c, c.length + 1);
                    c2[c.length] = v.getAsString();
                    n.add(c2);
                }
            l = n;
        }
        return l;
    }

    static int stock(JsonObject p, String[] c) {
        String key = String.join("|", c);
        JsonObject st = p.has("stock") ? p.getAsJsonObject("stock") : new JsonObject();
        return st.has(key) ? st.get(key).getAsInt() : (int) d(p, "inv");
    }

    static void setStock(JsonObject p, String[] c, int n) {
        if (!p.has("stock")) p.add("stock", new JsonObject());
        p.getAsJsonObject("stock").addProperty(String.join("|", c), n);
    }

    /** Stock summed over the combinations that match the wanted values (null = any). */
    static int matching(JsonObject p, String[] want) {
        int n = 0;
        for (String[] c : combos(p)) {
            boolean ok = true;
            for (int i = 0; i < c.length; i++) ok &= want[i] == null || want[i].equals(c[i]);
            if (ok) n += stock(p, c);
        }
        return n;
    }

    static String attrText(JsonObject p, String[] c) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c.length; i++) b.append(i > 0 ? " " : "").append(s(attrs(p).get(i).getAsJsonObject(), "attr_name")).append(":").append(c[i]);
        return b.toString();
    }

    /** ModelEntity: inventory of the chosen values, cover, datalist of groups with each value's stock. */
    Object attribute(MallServer.Req r) {
        JsonObject p = need(s, r.s("product_id"));
        String[] ch = choice(p, r.s("chose_attr_value"));
        JsonArray groups = new JsonArray(), a = attrs(p);
        for (int i = 0; i < a.size(); i++) {
            JsonObject at = a.get(i).getAsJsonObject();
            JsonArray vals = new JsonArray();
            for (JsonElement v : at.getAsJsonArray("list")) {
                String[] w = ch.clone();
                w[i] = v.getAsString();
                vals.add(o("attr", v.getAsString(), "inventory", String.valueOf(matching(p, w))));
            }
            groups.add(o("attr_id", s(at, "attr_id"), "attr_name", s(at, "attr_name"), "list", vals));
        }
        return o("inventory", String.valueOf(matching(p, ch)), "cover", s.cover(s(p, "id")), "datalist", groups);
    }

    /** Toggles the product in the user's favourites. */
    Object collect(MallServer.Req r) {
        JsonObject u = s.user(r);
        need(s, r.s("follow_id"));
        if (!u.has("follows")) u.add("follows", new JsonArray());
        JsonArray f = u.getAsJsonArray("follows");
        JsonPrimitive id = new JsonPrimitive(r.s("follow_id"));
        boolean on = !f.contains(id);
        if (on) f.add(id);
        else f.remove(id);
        return o("follow", on ? "1" : "0");
    }

    // ---- specials and shares ----

    JsonObject special(JsonObject sp, JsonObject u) {
        Object[] st = state(sp);
        String id = s(sp, "id"), cover = s.pic("s" + id + ".png");
        return o("id", id, "title", s(sp, "title"), "pic_url", cover, "cover", cover, "special_status", st[0], "count_down_time", st[1],
                "end_time_str", time(sp.get("end_ms").getAsLong()),
                "share_title", s(sp, "title"), "share_content", s(sp, "announcement"), "share_img", cover,
                "share_url", s.host + "/h5/special.html?id=" + id + uid(u));
    }

    Object specials(MallServer.Req r) {
        JsonObject u = s.userOrNull(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sp : s.where("specials", x -> true)) l.add(special(sp, u));
        return s.page(l, r, 10);
    }

    /** SpecialDetailEntity: the special's products paged, plus speciallist (the special's announcement). */
    Object specialDetail(MallServer.Req r) {
        JsonObject sp = needSpecial(r.s("id")), u = s.userOrNull(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.where("products", p -> s(p, "special_id").equals(s(sp, "id")))) l.add(product(p, u));
        JsonObject d = s.slice(l, r, 10);
        d.add("speciallist", o("announcement", s(sp, "announcement")));
        return d;
    }

    private static String amount(MallServer.Req r) {
        String a = r.s("amount").isEmpty() ? "0" : r.s("amount");
        try {
            if (Double.parseDouble(a) >= 0) return a;
        } catch (NumberFormatException ignored) {
        }
        throw err("加价金额格式不正确");
    }

    Object specialShare(MallServer.Req r) {
        JsonObject sp = needSpecial(r.s("sid"));
        return o("link_url", s.host + "/h5/special.html?id=" + s(sp, "id") + "&amount=" + amount(r) + uid(s.userOrNull(r)),
                "pic_url", s.pic("s" + s(sp, "id") + ".png"));
    }

    Object productShare(MallServer.Req r) {
        JsonObject sp = needSpecial(r.s("sid"));
        String ids = r.s("product_ids");
        if (ids.isEmpty()) throw err("请先选择转发商品");
        for (String id : ids.split(","))
            if (!s(need(s, id), "special_id").equals(s(sp, "id"))) throw err("商品不属于该专题");
        return o("link_url", s.host + "/h5/special.html?id=" + s(sp, "id") + "&product_ids=" + ids + "&amount=" + amount(r) + uid(s.userOrNull(r)),
                "pic_url", s.pic("share_s" + s(sp, "id") + "_" + ids.replace(',', '_') + ".png"));
    }

    Object shareInfo(MallServer.Req r) {
        JsonObject p = need(s, r.s("product_id"));
        return o("link_url", s.host + "/h5/product.html?id=" + s(p, "id") + "&amount=" + amount(r) + uid(s.userOrNull(r)),
                "pic_url", s.pic("share_p" + s(p, "id") + ".png"));
    }

    /** ShareEntity: share_title, share_url, share_content, img_list[{pic_url}]. */
    Object newShare(MallServer.Req r) {
        JsonObject p = product(need(s, r.s("product_id")), s.userOrNull(r));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("product_pics_videos")) imgs.add(o("pic_url", s(e.getAsJsonObject(), "pic_url")));
        return o("share_title", s(p, "share_title"), "share_url", s(p, "share_url"), "share_content", s(p, "share_content"), "img_list", imgs);
    }

    // ---- profit (types "1") and gold (types "2") records: pro_type "1" earned, "2" spent ----

    private List<JsonObject> records(MallServer.Req r) {
        String uid = s(s.user(r), "user_id"), types = r.s("types"), pt = r.s("pro_type"), from = r.s("start_time"), to = r.s("end_time");
        List<JsonObject> l = s.where("profits", x -> s(x, "user_id").equals(uid) && (types.isEmpty() || s(x, "types").equals(types))
                && (pt.isEmpty() || s(x, "pro_type").equals(pt)) && (from.isEmpty() || s(x, "add_time").substring(0, 10).compareTo(from) >= 0)
                && (to.isEmpty() || s(x, "add_time").substring(0, 10).compareTo(to) <= 0));
        l.sort((x, y) -> s(y, "add_time").compareTo(s(x, "add_time")));
        return l;
    }

    private static String total(List<JsonObject> l, String types) {
        double t = 0;
        for (JsonObject x : l) t += d(x, "amount");
        return "2".equals(types) ? num(t) : money(t);
    }

    /** BonusPoolsEntity with total_amount only. */
    Object profitTotal(MallServer.Req r) {
        return o("total_amount", total(records(r), r.s("types")));
    }

    /** BonusPoolsEntity: datalist[{title, amount}] paged, page, total_amount of the filtered records. */
    Object profitList(MallServer.Req r) {
        List<JsonObject> l = records(r), rows = new ArrayList<>();
        boolean gold = "2".equals(r.s("types"));
        for (JsonObject x : l)
            rows.add(o("title", s(x, "add_time").substring(0, 10) + " " + s(x, "title"), "amount", gold ? num(d(x, "amount")) : money(d(x, "amount"))));
        JsonObject d = s.slice(rows, r, 10);
        d.addProperty("total_amount", total(l, r.s("types")));
        return d;
    }
}
