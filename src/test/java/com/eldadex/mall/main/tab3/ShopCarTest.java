/*
 * Exercises the cart and settlement screens against the test server. Cart lines are added straight
 * into the server's carts array before a screen opens. The tests then press buttons through a
 * click helper that resets ButtonUtils' last-click time. Assertions read both the screens and the
 * stored carts, orders and users. Covered are quantity edits, selection totals, deletion, paging,
 * address choice, gold balance and the payment paths.
 */
package com.eldadex.mall.main.tab3;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.main.tab3.adapter.ShopCarAdapter;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.main.tab4.address.AddressActivity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.utils.ButtonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarTest extends AppTestBase {

    @Test
    public void cart() throws Exception {
        // With the line already stored for user 1 (id 1, used below), the cart holds three lines.
        addCart("2", "1", "13", 2);
        addCart("3", "1", "15", 1);
        ShopCarActivity a = openCart();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        assertEquals(3, size(rv));
        assertEquals("芒果干", text(row(rv, 0), R.id.mTvTitle));
        // Plus and minus change the stored count as well as the row label, from 2 to 3 and back to
        // 2.
        click(row(rv, 1), R.id.mIvAdd);
        waitFor(() -> "3".equals(text(row(rv, 1), R.id.mTvTotalNumber)));
        assertEquals(3, cartCount("2"));
        click(row(rv, 1), R.id.mIvSubtract);
        waitFor(() -> "2".equals(text(row(rv, 1), R.id.mTvTotalNumber)));
        assertEquals(2, cartCount("2"));
        click(row(rv, 0), R.id.mIvSelect);
        click(row(rv, 1), R.id.mIvSelect);
        // Totals sum price times quantity and count units, not lines: rows 0 and 1 hold 1 and 2
        // units, giving 3 units and 164.0.
        assertEquals("164.0 去结算(3)", totals(a));
        click(a, R.id.mLayAllSelect);
        // Select-all adds row 2, one unit at 199.0: 164.0 + 199.0 = 363.0 over 4 units; a second
        // tap clears everything.
        assertEquals("363.0 去结算(4)", totals(a));
        click(a, R.id.mLayAllSelect);
        assertEquals("0.0 去结算(0)", totals(a));
        click(a, R.id.mTvSettlemen);
        assertEquals("您还未选择任何商品", ShadowToast.getTextOfLatestToast());
        click(row(rv, 2), R.id.mIvSelect);
        click(a, R.id.mTvSettlemen);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        // Only row 2 is chosen, so settlement gets that single cart id, "1".
        assertEquals("1", next.getStringExtra("cart_ids"));
    }

    @Test
    public void cartRowEditsAndDelete() throws Exception {
        addCart("2", "1", "13", 1);
        addCart("3", "1", "19", 10);
        ShopCarActivity a = openCart();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // + past the stock (10) is refused before any request
        click(row(rv, 0), R.id.mIvAdd);
        assertEquals("购买数量不能大于库存数量", ShadowToast.getTextOfLatestToast());
        assertEquals(10, cartCount("3"));
        // delete asks, then removes that very line (not the row last edited)
        click(row(rv, 2), R.id.mIvDelect);
        assertEquals("是否删除该商品", confirm());
        waitForToast("删除成功！");
        assertFalse(hasCart("1"));
        assertEquals("[陶瓷餐具套装, 每日坚果]", titles(rv));
        // - at 1 asks to delete and the reloaded list drops the line
        click(row(rv, 1), R.id.mIvSubtract);
        assertEquals("是否删除该商品", confirm());
        waitFor(() -> !hasCart("2") && titles(rv).equals("[陶瓷餐具套装]"));
    }

    @Test
    public void totalsCoverEveryPage() throws Exception {
        String[] products = {"9", "11", "13", "15", "16", "18", "19", "20", "22", "25"};
        for (int i = 0; i < products.length; i++) {
            addCart("" + (10 + i), "1", products[i], 1);
        }
        ShopCarActivity a = openCart();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // Scrolling to position 10 loads the second page, so select-all then counts all 11 lines.
        rv.scrollToPosition(10);
        waitFor(() -> size(rv) == 11);
        click(a, R.id.mLayAllSelect);
        assertTrue(totals(a), totals(a).endsWith("去结算(11)"));
    }

    @Test
    public void settlement() throws Exception {
        signIn("1");
        // a tap on the gold toggle before the pay info has come does nothing
        online(false);
        // Offline, the pay info never arrives, and tapping the gold toggle leaves the amount label
        // empty.
        SettlementActivity early = Robolectric.buildActivity(SettlementActivity.class, new Intent().putExtra("cart_ids", "1")).setup().get();
        click(early, R.id.mIvBalance);
        assertEquals("", text(early, R.id.mTvTotalAmount));
        online(true);
        SettlementActivity a = openSettlement("1");
        assertEquals("张三", text(a, R.id.mTvName));
        assertEquals(View.GONE, a.findViewById(R.id.mTvLocation).getVisibility());
        assertEquals("账户余额：120.0金币", text(a, R.id.mTvBalance));
        // The 120 gold is applied by default: 199.0 - 120 = 79.0 left to pay; turning it off
        // restores 199.0.
        assertEquals("79.0 ¥ 199.0 1件", text(a, R.id.mTvTotalAmount) + " " + text(a, R.id.mTvMoney) + " " + text(a, R.id.mTvShopNum));
        click(a, R.id.mIvBalance);
        assertEquals("199.0", text(a, R.id.mTvTotalAmount));
        click(a, R.id.mLayAlipay);
        ((TextView) a.findViewById(R.id.mEtLeave)).setText("周末送");
        // The Alipay attempt fails, yet the order is stored with status 1 and the full amount, the
        // cart line is removed, and the gold stays at 120 because it was turned off. The screen
        // then opens the order list and finishes.
        click(a, R.id.mTvPay);
        waitForToast("支付失败");
        JsonObject order = lastOrder();
        assertEquals("1 199.00 周末送", s(order, "status") + " " + s(order, "pay_amount") + " " + s(order, "message"));
        assertFalse(hasCart("1"));
        assertEquals("120", s(user("1"), "gold"));
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settlementWithoutAddressOrGoldThenWechat() throws Exception {
        // User 2 has no address and, as the toast below shows, too little gold to turn it on.
        addCart("50", "2", "13", 1);
        signIn("2");
        SettlementActivity a = openSettlement("50");
        assertEquals(View.VISIBLE, a.findViewById(R.id.mTvLocation).getVisibility());
        click(a, R.id.mIvBalance);
        assertEquals("金币不足，无法开启", ShadowToast.getTextOfLatestToast());
        click(a, R.id.mTvPay);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        click(a, R.id.mLayAddress);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        // The address list is opened in select mode; its result fills in the name shown.
        assertTrue(pick.getBooleanExtra("isSelect", false));
        server.db().getAsJsonArray("addresses").add(new JsonParser().parse("{id:'9',user_id:'2',realname:'李四',phone:'13900000000',address:'南京路1号'}"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "9").putExtra("name", "李四")
                .putExtra("phone", "13900000000").putExtra("address", "南京路1号"));
        assertEquals("李四", text(a, R.id.mTvName));
        click(a, R.id.mLayWechat);
        click(a, R.id.mTvPay);
        // WeChat pay records this screen in App.fromActivity and stores an order with payment type
        // 2, but starts nothing and stays open.
        waitFor(() -> App.fromActivity == a);
        assertEquals("1 2 李四", s(lastOrder(), "status") + " " + s(lastOrder(), "payment_type") + " " + s(lastOrder(), "realname"));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void goldCoveringAllPaysAtOnceAndOffShelfCloses() throws Exception {
        // With 1000 gold the whole 199 is covered: 0 is left to pay, the order is paid at once
        // with status 2, and 1000 - 199 = 801 gold remains.
        user("1").addProperty("gold", "1000");
        signIn("1");
        SettlementActivity a = openSettlement("1");
        assertEquals("0", text(a, R.id.mTvTotalAmount));
        click(a, R.id.mTvPay);
        waitForToast("支付成功");
        assertEquals("2 801", s(lastOrder(), "status") + " " + s(user("1"), "gold"));
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        addCart("2", "1", "13", 1);
        findProduct("13").addProperty("off", "1");
        SettlementActivity b = Robolectric.buildActivity(SettlementActivity.class, new Intent().putExtra("cart_ids", "2")).setup().get();
        waitForToast("部分商品已下架,请重新选择商品");
        assertTrue(b.isFinishing());
    }

    // ---- helpers ----

    private ShopCarActivity openCart() {
        // Signs in user 1 and opens the cart with a "back" extra, then waits until the
        // pull-to-refresh spinner stops, meaning the first load is done.
        signIn("1");
        ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class, new Intent().putExtra("back", "back")).setup().get();
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        return a;
    }

    private SettlementActivity openSettlement(String cartIds) {
        // The item count label is only filled once the pay info has loaded, so a non-empty label
        // means the screen is ready.
        SettlementActivity a = Robolectric.buildActivity(SettlementActivity.class, new Intent().putExtra("cart_ids", cartIds)).setup().get();
        waitFor(() -> text(a, R.id.mTvShopNum).length() > 0);
        return a;
    }

    private void addCart(String id, String userId, String product, int count) {
        // Builds the line as lenient JSON with single-quoted strings; the count is a number and
        // the sku is empty.
        server.db().getAsJsonArray("carts").add(new JsonParser().parse(
                "{id:'" + id + "',user_id:'" + userId + "',product_id:'" + product + "',sku:'',count:" + count + "}"));
    }

    private JsonObject user(String id) {
        return find("users", "user_id", id);
    }

    private JsonObject findProduct(String id) {
        return find("products", "id", id);
    }

    private boolean hasCart(String id) {
        return find("carts", "id", id) != null;
    }

    private int cartCount(String id) {
        return find("carts", "id", id).get("count").getAsInt();
    }

    private JsonObject lastOrder() {
        // Copies the orders array into a list so the most recently added order can be read from
        // the end.
        List<JsonElement> orders = new ArrayList<>();
        server.db().getAsJsonArray("orders").forEach(orders::add);
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static List<ShopCarEntity> data(RecyclerView rv) {
        return ((ShopCarAdapter) rv.getAdapter()).getData();
    }

    private static int size(RecyclerView rv) {
        return data(rv).size();
    }

    private static String titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (ShopCarEntity e : data(rv)) {
            l.add(e.getTitle());
        }
        return l.toString();
    }

    private static String totals(Activity a) {
        return text(a, R.id.mTvAllMoney) + " " + text(a, R.id.mTvSettlemen);
    }

    private static void click(Activity a, int id) throws Exception {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) throws Exception {
        // Sets the static lastClickTime in ButtonUtils to 0 by reflection before each click, so
        // each test click starts from a zero time, however close it follows the last.
        Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        root.findViewById(id).performClick();
        // waitFor is given a condition that already holds, so whatever it runs before checking
        // happens once after the click.
        waitFor(() -> true);
    }
}
