package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static mallserver.MallServer.d;
import static mallserver.MallServer.err;
import static mallserver.MallServer.md5;
import static mallserver.MallServer.money;
import static mallserver.MallServer.num;
import static mallserver.MallServer.o;
import static mallserver.MallServer.s;

/**
 * Part of the mall server stand-in (see MallServer): cart and its badge count, settlement, orders and after-sale. An order is made unpaid ("1"); nothing here marks it
 * paid except gold covering the whole amount at addTOrder (the settlement code reads amount 0 as
 * paid at once). Gold chosen with is_balance "1" is taken at addTOrder and given back on cancel. Order status: 1 待付款, 2 待发货, 3 待收货, 4 退款中, 5 已完成, 9 已退款, 99 已取消.
 * After-sale status: 1 待审核, 2 待填写物流, 3 拒绝退款, 4 已寄回, 5 已退款.
 */
class OrderApi {
    static final Map<String, String[]> ORDER = map("1", "待付款", "#FF6600", "2", "待发货", "#FF6600", "3", "待收货", "#1E90FF",
            "4", "退款中", "#FF6600", "5", "已完成", "#999999", "9", "已退款", "#999999", "99", "已取消", "#999999");
    static final Map<String, String[]> RETURN = map("1", "待审核", "#FF6600", "2", "待填写物流", "#FF6600", "3", "拒绝退款", "#999999",
            "4", "已寄回", "#1E90FF", "5", "已退款", "#999999");
    private final MallServer s;
    private PrivateKey payKey;

    OrderApi(MallServer s) {
        this.s = s;
        s.on("getUserByIdProductNums", r -> o("product_count", String.valueOf(s.cartCount(s.user(r)))));
        s.on("addTShoppingcart", this::addCart);
        s.on("getTShoppingcartList", this::cartList);
        s.on("addShoppingcartCount", r -> count(r, 1));
        s.on("delShoppingcartCount", r -> count(r, -1));
        s.on("delShoppingproduct", this::delCart);
        s.on("getPayInfo", this::payInfo);
        s.on("addTOrder", this::addOrder);
        s.on("getOrderPayInfo", r -> o("amount", money(d(unpaid(r), "pay_amount"))));
        s.on("payOrderInfo", this::payOrder);
        s.on("getTOrderList", this::orderList);
        s.on("getTOrderByID", r -> order(s.mine("orders", s.user(r), r.s("id"), "订单不存在")));
        s.on("closeOrderProduct", this::close);
        s.on("delOrder", this::delOrder);
        s.on("isOrderToSuccess", this::confirm);
        s.on("saleReturnOrderProduct", this::saleReturn);
        s.on("saleReturnList", this::returnList);
        s.on("saleReturnOrderDetailID", this::returnDetail);
        s.on("updateLogistic", this::logistic);
    }

    private static Map<String, String[]> map(String... a) {
        Map<String, String[]> m = new HashMap<>();
        for (int i = 0; i < a.length; i += 3) m.put(a[i], new String[]{a[i + 1], a[i + 2]});
        return m;
    }

    static String[] sku(JsonObject line) {
        return s(line, "sku").isEmpty() ? new String[0] : s(line, "sku").split("\\|", -1);
    }

    private JsonObject product(JsonObject line) {
        return s.find("products", "id", s(line, "product_id"));
    }

    // ---- cart: {id, user_id, product_id, sku "v1|v2", count} ----

    /** ShopCarEntity (also ShopEntity: id). */
    JsonObject cart(JsonObject c) {
        JsonObject p = product(c);
        return o("id", s(c, "id"), "product_id", s(c, "product_id"), "title", s(p, "title"), "cover", s.cover(s(c, "product_id")),
                "attribute", ProductApi.attrText(p, sku(c)), "amount", s(p, "agent_amount"), "count", s(c, "count"),
                "inventory", String.valueOf(ProductApi.stock(p, sku(c))));
    }

    Object addCart(MallServer.Req r) {
        JsonObject u = s.user(r), p = ProductApi.need(s, r.s("product_id"));
        JsonObject sp = s.find("specials", "id", s(p, "special_id"));
        if (sp != null && "1".equals(ProductApi.state(sp)[0])) throw err("该活动暂未开始");
        if (sp != null && "3".equals(ProductApi.state(sp)[0])) throw err("该活动已结束");
        String[] ch = ProductApi.choice(p, r.s("chose_attr_value"));
        for (String v : ch) if (v == null) throw err("请选择商品规格");
        int n = r.i("count", 0), st = ProductApi.stock(p, ch);
        if (n <= 0) throw err("请选择购买数量");
        String key = String.join("|", ch);
        List<JsonObject> same = s.where("carts", c -> s(c, "user_id").equals(s(u, "user_id")) && s(c, "product_id").equals(s(p, "id")) && s(c, "sku").equals(key));
        JsonObject line = same.isEmpty() ? null : same.get(0);
        int have = line == null ? 0 : line.get("count").getAsInt();
        if (have + n > st) throw err("该商品只有" + st + "件");
        if (line == null) {
            line = o("id", s.nextId("carts"), "user_id", s(u, "user_id"), "product_id", s(p, "id"), "sku", key, "count", 0);
            s.arr("carts").add(line);
        }
        line.addProperty("count", have + n);
        return cart(line);
    }

    Object cartList(MallServer.Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("carts", c -> s(c, "user_id").equals(s(u, "user_id")))) rows.add(0, cart(c));
        return s.page(rows, r, 10);
    }

    /** addShoppingcartCount / delShoppingcartCount by "count" (default 1); a line that reaches 0 is removed. */
    Object count(MallServer.Req r, int sign) {
        JsonObject c = s.mine("carts", s.user(r), r.s("cart_id"), "购物车商品不存在");
        int n = c.get("count").getAsInt() + sign * Math.max(1, r.i("count", 1));
        if (sign > 0 && n > ProductApi.stock(product(c), sku(c))) throw err("购买数量不能大于库存数量");
        if (n <= 0) s.remove("carts", c);
        c.addProperty("count", Math.max(0, n));
        return cart(c);
    }

    Object delCart(MallServer.Req r) {
        JsonObject c = s.mine("carts", s.user(r), r.s("cart_id"), "购物车商品不存在");
        s.remove("carts", c);
        return o("id", s(c, "id"));
    }

    /** The user's cart lines named in cart_ids "5,9"; a missing line or product is "下架". */
    private List<JsonObject> lines(JsonObject u, String ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject c = s.find("carts", "id", id.trim());
            if (c == null || !s(c, "user_id").equals(s(u, "user_id")) || !ProductApi.onSale(product(c))) throw err("部分商品已下架,请重新选择商品");
            l.add(c);
        }
        if (l.isEmpty()) throw err("您还未选择任何商品");
        return l;
    }

    private JsonObject defaultAddress(JsonObject u) {
        List<JsonObject> l = s.where("addresses", a -> s(a, "user_id").equals(s(u, "user_id")) && "1".equals(s(a, "is_default")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The freight plus the cart lines' agent prices times counts. */
    private double total(List<JsonObject> cs) {
        double total = d(s.obj("config"), "freight");
        for (JsonObject c : cs) total += d(product(c), "agent_amount") * c.get("count").getAsInt();
        return total;
    }

    /** SettlementEntity: address (default, or null), user_amount (gold), total_amount, total_num, freight, datalist. */
    Object payInfo(MallServer.Req r) {
        JsonObject u = s.user(r), a = defaultAddress(u);
        List<JsonObject> cs = lines(u, r.s("cart_ids"));
        int num = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject c : cs) {
            JsonObject p = product(c);
            int n = c.get("count").getAsInt();
            num += n;
            rows.add(o("product_title", s(p, "title"), "product_cover", s.cover(s(p, "id")),
                    "attribute", ProductApi.attrText(p, sku(c)), "amount", s(p, "agent_amount"), "count", String.valueOf(n)));
        }
        return o("address", a == null ? null : o("id", s(a, "id"), "realname", s(a, "realname"), "phone", s(a, "phone"),
                "address", s(a, "province") + s(a, "city") + s(a, "area") + s(a, "address")),
                "user_amount", num(d(u, "gold")), "total_amount", money(total(cs)), "total_num", String.valueOf(num),
                "freight", money(d(s.obj("config"), "freight")), "datalist", rows);
    }

    /** Makes an unpaid order from the cart lines (removing them) and answers the pay info (PayEntity). */
    Object addOrder(MallServer.Req r) {
        JsonObject u = s.user(r), a = s.find("addresses", "id", r.s("address_id"));
        if (a == null || !s(a, "user_id").equals(s(u, "user_id"))) throw err("请选择收货地址");
        List<JsonObject> cs = lines(u, r.s("cart_ids"));
        for (JsonObject c : cs) {
            JsonObject p = product(c);
            if (c.get("count").getAsInt() > ProductApi.stock(p, sku(c))) throw err(s(p, "title") + "库存不足");
        }
        double total = total(cs);
        String id = s.nextId("orders"), pt = "2".equals(r.s("payment_type")) ? "2" : "1";
        double gold = "1".equals(r.s("is_balance")) ? Math.min(d(u, "gold"), total) : 0;
        JsonArray ls = new JsonArray();
        for (JsonObject c : cs) {
            JsonObject p = product(c);
            ProductApi.setStock(p, sku(c), ProductApi.stock(p, sku(c)) - c.get("count").getAsInt());
            // a line's id: the order's id and the line's place in it
            ls.add(o("id", id + "-" + (ls.size() + 1), "product_id", s(p, "id"), "sku", s(c, "sku"), "count", s(c, "count"),
                    "amount", s(p, "agent_amount"), "status", "0", "status_str", ""));
            s.remove("carts", c);
        }
        JsonObject ord = o("id", id, "user_id", s(u, "user_id"), "status", "1", "payment_type", pt, "pay_type_str", pt.equals("2") ? "微信支付" : "支付宝支付",
                "order_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", Integer.parseInt(id)),
                "message", r.s("message"), "realname", s(a, "realname"), "phone", s(a, "phone"), "province", s(a, "province"),
                "city", s(a, "city"), "area", s(a, "area"), "address", s(a, "address"), "order_amount", money(total),
                "balance", money(gold), "pay_amount", money(total - gold), "paid_amount", "0.00", "logistics_company", "",
                "logistics_no", "", "logistics_remarks", "", "add_time", MallServer.now(), "lines", ls);
        // The gold used is taken at once and given back if the order is cancelled.
        if (gold > 0) gold(u, -gold, "订单抵扣");
        if (total - gold < 0.005) {
            // All paid by gold: the only payment that goes through here.
            ord.addProperty("status", "2");
            ord.addProperty("paid_amount", money(total));
            ord.addProperty("pay_type_str", "金币支付");
        }
        s.arr("orders").add(ord);
        return pay(ord, pt);
    }

    /** Changes the user's gold and records it (pro_type "1" earned, "2" spent). */
    private void gold(JsonObject u, double change, String title) {
        u.addProperty("gold", num(d(u, "gold") + change));
        s.arr("profits").add(o("id", s.nextId("profits"), "user_id", s(u, "user_id"), "types", "2", "pro_type", change > 0 ? "1" : "2",
                "title", title, "amount", num(Math.abs(change)), "add_time", MallServer.now()));
    }

    /** PayEntity: amount still to pay; with the Alipay (1) or WeChat (2) request data when it is above 0. */
    private JsonObject pay(JsonObject ord, String pt) {
        double due = d(ord, "pay_amount");
        String no = s(ord, "order_no");
        JsonObject cfg = s.obj("config", "pay"), res = o("amount", money(due));
        if (due < 0.005) return res;
        if ("2".equals(pt)) {
            // The prepay id is made here from an MD5 of the order number and the time, not issued
            // by WeChat's unified order API, which is where a real WeChat app payment gets its
            // prepayid before the app can pay.
            String app = s(cfg, "wechat_app_id"), partner = s(cfg, "wechat_partner"), prepay = "wx" + md5(no + System.nanoTime()).substring(0, 24);
            String nonce = md5(prepay).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("appid=" + app + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay
                    + "&timestamp=" + ts + "&key=" + s(cfg, "wechat_key")).toUpperCase(Locale.US);
            for (String[] kv : new String[][]{{"app_id", app}, {"partner", partner}, {"prepay_id", prepay}, {"nonce_str", nonce}, {"timestamp", ts}, {"sign", sign}})
                res.addProperty(kv[0], kv[1]);
            return res;
        }
        String biz = s.gson.toJson(o("out_trade_no", no, "total_amount", money(due), "subject", "商城订单" + no,
                "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"));
        String app = s(cfg, "alipay_app_id"), ts = MallServer.now(), notify = s.host + "/pay/notify";
        // the app's order params (OrderInfoUtil2_0), sorted by name and not encoded, as Alipay checks the sign
        String sign = sign("app_id=" + app + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + notify
                + "&sign_type=RSA2&timestamp=" + ts + "&version=1.0");
        for (String[] kv : new String[][]{{"app_id", app}, {"sign", sign}, {"biz_content", biz}, {"timestamp", ts}, {"notifyurl", notify}})
            res.addProperty(kv[0], kv[1]);
        return res;
    }

    /** RSA2 (SHA256withRSA) signature, Base64, with a merchant key made at first use that stays here. */
    private String sign(String content) {
        try {
            // Alipay checks the RSA2 sign against the public key the merchant registered with it,
            // so a key pair generated in this process would not pass that check; a real server
            // signs with the merchant's configured private key.
            if (payKey == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                payKey = g.generateKeyPair().getPrivate();
            }
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(payKey);
            sig.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject unpaid(MallServer.Req r) {
        JsonObject ord = s.mine("orders", s.user(r), r.s("id"), "订单不存在");
        if (!"1".equals(s(ord, "status"))) throw err("订单状态已改变，无需支付");
        return ord;
    }

    Object payOrder(MallServer.Req r) {
        JsonObject ord = unpaid(r);
        String pt = r.s("payment_type");
        if (!pt.equals("1") && !pt.equals("2")) throw err("请选择支付方式");
        ord.addProperty("payment_type", pt);
        ord.addProperty("pay_type_str", pt.equals("2") ? "微信支付" : "支付宝支付");
        return pay(ord, pt);
    }

    // ---- orders ----

    /** ProductOrderEntity with product_list. */
    JsonObject order(JsonObject ord) {
        String st = s(ord, "status");
        String[] sc = ORDER.containsKey(st) ? ORDER.get(st) : new String[]{"", "#333333"};
        JsonArray list = new JsonArray();
        int num = 0;
        boolean after = false;
        for (JsonElement e : ord.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), p = product(l);
            num += l.get("count").getAsInt();
            after |= !"0".equals(s(l, "status"));
            list.add(o("id", s(l, "id"), "order_id", s(ord, "id"), "product_id", s(l, "product_id"), "product_title", s(p, "title"),
                    "product_cover", s.cover(s(l, "product_id")), "attribute", ProductApi.attrText(p, sku(l)),
                    "product_amount", s(l, "amount"), "product_count", s(l, "count"), "status", s(l, "status"), "status_str", s(l, "status_str")));
        }
        JsonObject o = o("id", s(ord, "id"), "order_no", s(ord, "order_no"), "status", st, "status_str", sc[0], "status_color", sc[1],
                "product_num", String.valueOf(num), "order_num", String.valueOf(num), "return_button_status", after ? "0" : "1",
                "return_button_status_str", after ? "售后处理中" : "", "logistics_url", s.host + "/h5/logistics.html?id=" + s(ord, "id"),
                "product_list", list);
        for (String k : new String[]{"order_amount", "paid_amount", "realname", "phone", "province", "city", "area", "address",
                "logistics_company", "logistics_no", "logistics_remarks", "pay_type_str", "add_time", "message"})
            o.addProperty(k, s(ord, k));
        return o;
    }

    /** By status ("0" or none = all), newest first. */
    Object orderList(MallServer.Req r) {
        JsonObject u = s.user(r);
        String st = r.s("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ord : s.where("orders", x -> s(x, "user_id").equals(s(u, "user_id")) && (st.isEmpty() || st.equals("0") || s(x, "status").equals(st))))
            rows.add(0, order(ord));
        return s.page(rows, r, 10);
    }

    Object close(MallServer.Req r) {
        JsonObject ord = s.mine("orders", s.user(r), r.s("id"), "订单不存在");
        if (!"1".equals(s(ord, "status"))) throw err("订单状态已改变，无法取消");
        for (JsonElement e : ord.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), p = product(l);
            ProductApi.setStock(p, sku(l), ProductApi.stock(p, sku(l)) + l.get("count").getAsInt());
        }
        ord.addProperty("status", "99");
        if (d(ord, "balance") > 0) gold(s.user(r), d(ord, "balance"), "订单取消退还");
        return null;
    }

    Object delOrder(MallServer.Req r) {
        JsonObject ord = s.mine("orders", s.user(r), r.s("id"), "订单不存在");
        if (!"99".equals(s(ord, "status"))) throw err("该订单不能删除");
        s.remove("orders", ord);
        return null;
    }

    Object confirm(MallServer.Req r) {
        JsonObject ord = s.mine("orders", s.user(r), r.s("id"), "订单不存在");
        if (!"3".equals(s(ord, "status"))) throw err("订单状态已改变");
        ord.addProperty("status", "5");
        return order(ord);
    }

    // ---- after-sale: {id, user_id, order_id, order_detail_id, sales_return_no, status, product_id, sku, count, amount, ...} ----

    private JsonObject newReturn(JsonObject u, JsonObject ord, JsonObject l, String status, String reason, MallServer.Req r) {
        String id = s.nextId("returns");
        l.addProperty("status", "1");
        l.addProperty("status_str", "售后中");
        JsonObject rec = o("id", id, "user_id", s(u, "user_id"), "order_id", s(ord, "id"), "order_detail_id", s(l, "id"),
                "sales_return_no", "SH" + s(ord, "order_no") + id, "status", status, "product_id", s(l, "product_id"), "sku", s(l, "sku"),
                "count", s(l, "count"), "amount", s(l, "amount"), "total_amount", s(ord, "order_amount"), "return_reason", reason,
                "return_ogistics_company", r.s("return_ogistics_company"), "return_ogistice_no", r.s("return_ogistice_no"),
                "ogistics_remarks", r.s("remarks"), "no_reason", "", "add_time", MallServer.now());
        s.arr("returns").add(rec);
        return rec;
    }

    /** With order_detail_id: after-sale for one line of a received order; with id only: refund of a paid, unshipped order. */
    Object saleReturn(MallServer.Req r) {
        JsonObject u = s.user(r);
        if (r.s("order_detail_id").isEmpty()) {
            JsonObject ord = s.mine("orders", u, r.s("id"), "订单不存在");
            if (!"2".equals(s(ord, "status"))) throw err("当前订单状态不能申请退款");
            ord.addProperty("status", "4");
            for (JsonElement e : ord.getAsJsonArray("lines")) newReturn(u, ord, e.getAsJsonObject(), "1", "申请退款", r);
            return null;
        }
        JsonObject ord = s.mine("orders", u, r.s("order_id"), "订单不存在"), line = null;
        for (JsonElement e : ord.getAsJsonArray("lines")) if (s(e.getAsJsonObject(), "id").equals(r.s("order_detail_id"))) line = e.getAsJsonObject();
        if (line == null) throw err("订单商品不存在");
        if (!"3".equals(s(ord, "status")) && !"5".equals(s(ord, "status"))) throw err("当前订单状态不能申请售后");
        if (!"0".equals(s(line, "status"))) throw err("该商品已申请售后");
        if (r.s("return_reason").isEmpty()) throw err("请输入换货理由");
        newReturn(u, ord, line, r.s("return_ogistice_no").isEmpty() ? "2" : "4", r.s("return_reason"), r);
        return null;
    }

    /** SaleReturnEntity. */
    JsonObject ret(JsonObject x) {
        String st = s(x, "status");
        JsonObject p = product(x);
        JsonObject o = o("status_str", RETURN.containsKey(st) ? RETURN.get(st)[0] : "", "order_detail_status_color", RETURN.containsKey(st) ? RETURN.get(st)[1] : "",
                "product_title", s(p, "title"), "product_cover", s.cover(s(x, "product_id")), "size", ProductApi.attrText(p, sku(x)),
                "product_amount", s(x, "amount"), "product_count", s(x, "count"), "product_return_amount", money(d(x, "amount") * d(x, "count")));
        for (String k : new String[]{"id", "order_id", "order_detail_id", "sales_return_no", "status", "total_amount", "add_time", "return_reason",
                "return_ogistics_company", "return_ogistice_no", "ogistics_remarks", "no_reason"})
            o.addProperty(k, s(x, k));
        return o;
    }

    Object returnList(MallServer.Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : s.where("returns", x -> s(x, "user_id").equals(s(u, "user_id")))) rows.add(0, ret(x));
        return s.page(rows, r, 10);
    }

    Object returnDetail(MallServer.Req r) {
        JsonObject u = s.user(r);
        String no = r.s("sales_return_no");
        List<JsonObject> l = s.where("returns", x -> s(x, "user_id").equals(s(u, "user_id"))
                && (no.isEmpty() ? s(x, "order_detail_id").equals(r.s("order_detail_id")) : s(x, "sales_return_no").equals(no)));
        if (l.isEmpty()) throw err("售后记录不存在");
        return ret(l.get(l.size() - 1));
    }

    Object logistic(MallServer.Req r) {
        JsonObject x = s.mine("returns", s.user(r), r.s("id"), "售后记录不存在");
        if (!"2".equals(s(x, "status"))) throw err("当前售后状态不能填写物流");
        if (r.s("return_ogistics_company").isEmpty()) throw err("请输入物流公司");
        if (r.s("return_ogistice_no").isEmpty()) throw err("请输入物流运单编号");
        x.addProperty("return_ogistics_company", r.s("return_ogistics_company"));
        x.addProperty("return_ogistice_no", r.s("return_ogistice_no"));
        x.addProperty("ogistics_remarks", r.s("ogistics_remarks"));
        x.addProperty("status", "4");
        return null;
    }
}
