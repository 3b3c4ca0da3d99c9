/*
 * These Robolectric tests cover the order tabs, order details, choosing a payment way, applying
 * for after-sale, and the after-sale list, details and logistics fill-in. Each test seeds the
 * server's orders or returns table, drives a screen by clicking views, and checks toasts, the
 * screen started for a result with its "id" extra, result codes, and the fields the server wrote
 * back. Tab lists are read through each fragment's RecyclerView and its adapter data, and waitFor
 * polls until asynchronous replies have been bound.
 */
package com.eldadex.mall.main.tab4.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.main.tab4.order.afterSale.AfterSaleFragment;
import com.eldadex.mall.main.tab4.order.afterSaleDetails.AfterSaleDetailsActivity;
import com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn.FillInActivity;
import com.eldadex.mall.main.tab4.order.orderDetails.OrderDetailsActivity;
import com.eldadex.mall.main.tab4.order.salesReturn.SalesReturnActivity;
import com.eldadex.mall.main.tab4.order.selectPayWay.SelectPayWayActivity;
import com.eldadex.mall.web.MyWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {

    @Test
    public void myOrders() {
        addOrder("3", "1");
        addOrder("4", "1");
        OrderActivity a = openOrders();
        // Reads the lists of the five order tabs; the third tab is expected to stay empty.
        RecyclerView all = list(a.oneProFragment), unpaid = list(a.twoProFragment), received = list(a.fourProFragment), done = list(a.fiveProFragment);
        // With orders 3 and 4 added as unpaid, the all tab holds four orders, unpaid two, awaiting
        // receipt one and completed one.
        waitFor(() -> size(all) == 4 && size(unpaid) == 2 && size(received) == 1 && size(done) == 1 && size(list(a.threeProFragment)) == 0);
        // Row 1 of the unpaid tab is order 3, as the started details screen confirms.
        assertEquals("取消订单 立即支付", text(row(unpaid, 1), R.id.mTvLeft) + " " + text(row(unpaid, 1), R.id.mTvRight));
        row(unpaid, 1).findViewById(R.id.mLayout).performClick();
        assertStarted(a, OrderDetailsActivity.class, "3");
        // cancel
        row(unpaid, 1).findViewById(R.id.mTvLeft).performClick();
        // confirm() is compared to the question the dialog asks.
        assertEquals("是否取消订单", confirm());
        waitForToast("取消订单成功");
        assertEquals("99", order("3").get("status").getAsString());
        // A cancelled order leaves the unpaid tab, and in the all tab its left button becomes
        // delete.
        waitFor(() -> size(unpaid) == 1 && "删除订单".equals(text(row(all, 1), R.id.mTvLeft)));
        // delete the cancelled order
        row(all, 1).findViewById(R.id.mTvLeft).performClick();
        assertEquals("是否删除订单", confirm());
        waitFor(() -> size(all) == 3);
        // order() returns null once the server has removed the row.
        assertNull(order("3"));
        // confirm receipt
        row(received, 0).findViewById(R.id.mTvRight).performClick();
        assertEquals("是否已收到货物", confirm());
        waitForToast("订单已完成");
        // Confirming receipt sets order 1 to status 5, which moves it from the receipt tab to the
        // completed tab.
        assertEquals("5", order("1").get("status").getAsString());
        waitFor(() -> size(received) == 0 && size(done) == 2);
        // pay
        row(unpaid, 0).findViewById(R.id.mTvRight).performClick();
        assertStarted(a, SelectPayWayActivity.class, "4");
    }

    @Test
    public void orderDetails() {
        signIn("1");
        // The screen is given order 1 through the "id" extra.
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // A non-empty status text is the sign that the order has loaded.
        waitFor(() -> text(a, R.id.mTvStatus).length() > 0);
        assertEquals("待收货 顺丰速运 SF1000000001", text(a, R.id.mTvStatus) + " " + text(a, R.id.mTvLogistics) + " " + text(a, R.id.mTvLogisticsNo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLayLogistics).getVisibility());
        RecyclerView lines = a.findViewById(R.id.mRecyclerView);
        assertEquals("西湖龙井", text(row(lines, 0), R.id.mTvTitle));
        a.findViewById(R.id.mBtnLeft).performClick();
        // The left button opens the web view with the logistics title.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("查看物流", web.getStringExtra("title"));
        // after-sale on the received line
        row(lines, 0).findViewById(R.id.mTvEvaluate).performClick();
        // After-sale on a line passes the line id, title and price on top of the order id.
        Intent ret = assertStarted(a, SalesReturnActivity.class, "1");
        assertEquals("1 西湖龙井 289.00", ret.getStringExtra("pId") + " " + ret.getStringExtra("titles") + " " + ret.getStringExtra("price"));
        // confirm receipt
        a.findViewById(R.id.mBtnRight).performClick();
        assertEquals("是否已收到货物", confirm());
        waitForToast("订单已完成");
        // The screen status and the server row must both show the completed state.
        assertEquals("已完成 5", text(a, R.id.mTvStatus) + " " + order("1").get("status").getAsString());
        a.findViewById(R.id.mIvTitleBack).performClick();
        // Leaving after a change returns RESULT_OK, so the list knows it should reload.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void unpaidOrderDetailsRules() {
        addOrder("3", "1");
        signIn("1");
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", "3")).setup().get();
        waitFor(() -> text(a, R.id.mTvStatus).length() > 0);
        assertEquals("取消订单 立即支付", text(a, R.id.mBtnLeft) + " " + text(a, R.id.mBtnRight));
        // back from the pay screen with OK reloads and tells the list that the order changed
        a.findViewById(R.id.mBtnRight).performClick();
        Intent pay = assertStarted(a, SelectPayWayActivity.class, "3");
        // An OK result from the pay screen reloads the order. The empty waitFor lets that reply
        // arrive before the back check.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
        a.findViewById(R.id.mIvTitleBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // a cancel the server refuses keeps the screen; one it accepts closes it with OK
        OrderDetailsActivity b = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", "3")).setup().get();
        waitFor(() -> text(b, R.id.mTvStatus).length() > 0);
        // Changing the status behind the screen makes the server refuse the cancel, so the screen
        // must stay open.
        order("3").addProperty("status", "2");
        b.findViewById(R.id.mBtnLeft).performClick();
        confirm();
        waitForToast("订单状态已改变，无法取消");
        assertFalse(b.isFinishing());
        // With the status back to unpaid, the cancel is accepted. The screen finishes with OK and
        // the order becomes 99.
        order("3").addProperty("status", "1");
        b.findViewById(R.id.mBtnLeft).performClick();
        confirm();
        waitForToast("订单已取消");
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("99", order("3").get("status").getAsString());
    }

    @Test
    public void payExistingOrder() {
        addOrder("3", "1");
        signIn("1");
        SelectPayWayActivity a = Robolectric.buildActivity(SelectPayWayActivity.class, new Intent().putExtra("id", "3")).setup().get();
        // 199.00 is the amount addOrder writes, so it doubles as the sign that the order has
        // loaded.
        waitFor(() -> "199.00".equals(text(a, R.id.mTvTotalAmount)));
        a.findViewById(R.id.mTvPay).performClick();
        // Paying without choosing a way only toasts.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.mLayAlipay).performClick();
        a.findViewById(R.id.mTvPay).performClick();
        // The Alipay attempt fails, which must leave the screen open and the order unpaid.
        waitForToast("支付失败");
        assertFalse(a.isFinishing());
        assertEquals("1", order("3").get("status").getAsString());
        a.findViewById(R.id.mLayWechat).performClick();
        a.findViewById(R.id.mTvPay).performClick();
        // Choosing WeChat stores payment_type 2 and sets App.fromActivity to this screen, while
        // the order stays at status 1.
        waitFor(() -> App.fromActivity == a);
        assertEquals("2", order("3").get("payment_type").getAsString());
        assertEquals("1", order("3").get("status").getAsString());
        assertFalse(a.isFinishing());
        // an order that is no longer unpaid cannot be paid
        Robolectric.buildActivity(SelectPayWayActivity.class, new Intent().putExtra("id", "1")).setup();
        waitForToast("订单状态已改变，无需支付");
    }

    @Test
    public void applyAfterSale() {
        signIn("1");
        Intent intent = new Intent().putExtra("id", "1").putExtra("pId", "1").putExtra("titles", "西湖龙井").putExtra("attribute", "")
                .putExtra("price", "289.00").putExtra("number", "1");
        SalesReturnActivity a = Robolectric.buildActivity(SalesReturnActivity.class, intent).setup().get();
        assertEquals("西湖龙井", text(a, R.id.mTvTitles));
        a.findViewById(R.id.mBtnSubmit).performClick();
        assertEquals("请输入换货理由", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.mEtReason, "茶叶受潮");
        setText(a, R.id.mEtCompany, "顺丰速运");
        setText(a, R.id.mEtNumber, "SF9");
        setText(a, R.id.mEtRemarks, "已寄回");
        a.findViewById(R.id.mBtnSubmit).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject r = find("returns", "order_detail_id", "1");
        // The stored return row must carry the reason, the logistics fields and status 4.
        assertEquals("茶叶受潮 顺丰速运 SF9 已寄回 4", s(r, "return_reason") + " " + s(r, "return_ogistics_company") + " "
                + s(r, "return_ogistice_no") + " " + s(r, "ogistics_remarks") + " " + s(r, "status"));
        // a line already under after-sale is refused
        SalesReturnActivity b = Robolectric.buildActivity(SalesReturnActivity.class, intent).setup().get();
        setText(b, R.id.mEtReason, "再次申请");
        b.findViewById(R.id.mBtnSubmit).performClick();
        waitForToast("该商品已申请售后");
        assertFalse(b.isFinishing());
    }

    @Test
    public void afterSaleListDetailsAndFillIn() {
        JsonObject r = new JsonParser().parse("{id:'1',user_id:'1',order_id:'1',order_detail_id:'1',sales_return_no:'SH1',status:'2',product_id:'18',"
                + "sku:'',count:'1',amount:'289.00',total_amount:'289.00',return_reason:'发错货',return_ogistics_company:'',return_ogistice_no:'',"
                + "ogistics_remarks:'',no_reason:''}").getAsJsonObject();
        server.db().getAsJsonArray("returns").add(r);
        OrderActivity orders = openOrders();
        RecyclerView list = afterSale(orders);
        waitFor(() -> size(list) == 1);
        // For this record the row shows its right button and hides its status layout.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mTvRight).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mLayStatus).getVisibility());
        row(list, 0).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        // Tapping the row passes order id, line id and return number to the details screen.
        assertEquals("1 1 SH1", detail.getStringExtra("order_id") + " " + detail.getStringExtra("order_detail_id") + " " + detail.getStringExtra("sales_return_no"));

        AfterSaleDetailsActivity d = Robolectric.buildActivity(AfterSaleDetailsActivity.class, detail).setup().get();
        waitFor(() -> "SH1".equals(text(d, R.id.mTvOrderNo)));
        assertEquals("发错货", text(d, R.id.mTvReason));
        // Logistics stay hidden while the return has none.
        assertEquals(View.GONE, d.findViewById(R.id.mLayLogistics).getVisibility());
        d.findViewById(R.id.mBtnFillIn).performClick();
        Intent fill = assertStarted(d, FillInActivity.class, "1");

        FillInActivity f = Robolectric.buildActivity(FillInActivity.class, fill).setup().get();
        // Each step holds the message expected on submit, the field id as a string, and the value
        // to fill before the next submit.
        String[][] steps = {{"请输入物流公司", "" + R.id.mEtCompany, "中通快递"}, {"请输入物流运单编号", "" + R.id.mEtNumber, "ZT7"},
                {"请输入物流备注信息", "" + R.id.mEtRemarks, "周一寄出"}};
        for (String[] step : steps) {
            f.findViewById(R.id.mBtnSubmit).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            setText(f, Integer.parseInt(step[1]), step[2]);
        }
        f.findViewById(R.id.mBtnSubmit).performClick();
        waitForToast("提交成功");
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // r is the same object that was added to the table, so the server's writes are visible
        // through it.
        assertEquals("中通快递 ZT7 周一寄出 4", s(r, "return_ogistics_company") + " " + s(r, "return_ogistice_no") + " "
                + s(r, "ogistics_remarks") + " " + s(r, "status"));
        // An OK result from fill-in reloads the details, which then show the logistics.
        shadowOf(d).receiveResult(fill, Activity.RESULT_OK, new Intent());
        waitFor(() -> "中通快递".equals(text(d, R.id.mTvLogistics)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.mLayLogistics).getVisibility());
    }

    @Test
    public void afterSaleLoadMoreFailureKeepsTheRowsAndAsksThatPageAgain() {
        JsonArray returns = server.db().getAsJsonArray("returns");
        for (int i = 1; i <= 11; i++) {
            // Eleven returns for user 1, so the first page shows ten and one remains for page two.
            returns.add(new JsonParser().parse("{id:'" + i + "',user_id:'1',order_id:'1',order_detail_id:'1',sales_return_no:'SH" + i
                    + "',status:'1',product_id:'18',sku:'',count:'1',amount:'289.00',total_amount:'289.00',return_ogistice_no:''}"));
        }
        RecyclerView list = afterSale(openOrders());
        waitFor(() -> size(list) == 10);
        // page 2 (the oldest record) is another user's when it is asked for: the request fails
        JsonObject oldest = returns.get(0).getAsJsonObject();
        oldest.addProperty("user_id", "2");
        // Row 10 is the load-more footer, which now shows the retry text.
        waitFor(() -> "加载失败，点击重试".equals(((TextView) row(list, 10)).getText().toString()));
        assertEquals(10, size(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        // retry asks for page 2 again
        oldest.addProperty("user_id", "1");
        // Tapping the footer asks for page two again, and fetching row 10 once more binds it.
        row(list, 10).performClick();
        row(list, 10);
        waitFor(() -> size(list) == 11);
        // After the retry, record SH1 fills position 10.
        assertEquals("SH1", ((SaleReturnEntity) ((BaseQuickAdapter) list.getAdapter()).getItem(10)).getSales_return_no());
    }

    @Test
    public void orderWithoutStatusOrStatusColourStillShows() {
        // an order in the list with an empty status colour
        OrderActivity a = openOrders();
        RecyclerView all = list(a.oneProFragment);
        waitFor(() -> size(all) == 2);
        // Calls the list callback directly with an order whose status colour is empty; the row
        // lands at position 2, after the two loaded orders.
        a.oneProFragment.getTOrderList(Collections.singletonList(entity("{id:'7',order_no:'7',status:'2',status_str:'待发货',status_color:''}")), 1);
        assertEquals("待发货", text(row(all, 2), R.id.mTvStatus));
        // order details with no status
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> text(d, R.id.mTvStatus).length() > 0);
        // Calls the details callback with an order that has no status. The screen shows the status
        // text and hides the bottom bar.
        d.getTOrderByID(entity("{id:'1',order_no:'1',status_str:'处理中',status_color:'#FF6600'}"));
        assertEquals("处理中", text(d, R.id.mTvStatus));
        assertEquals(View.GONE, d.findViewById(R.id.mLayBottom).getVisibility());
    }

    // ---- helpers ----

    private static ProductOrderEntity entity(String json) {
        // Gson's fromJson parses leniently, so the single-quoted JSON used here is accepted.
        // Fields left out keep their default values.
        return new Gson().fromJson(json, ProductOrderEntity.class);
    }

    private static RecyclerView afterSale(OrderActivity orders) {
        // Finds the after-sale tab among the attached fragments, and fails the test if there is
        // none.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof AfterSaleFragment) return list(f);
        }
        throw new AssertionError("no after-sale tab");
    }

    private OrderActivity openOrders() {
        // Signs in as user 1, then builds and sets up the orders screen.
        signIn("1");
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    /** An order like the seed's order 1 (one line of product 18), with this id and status. */
    private void addOrder(String id, String status) {
        // Deep-copies order 1 so the original stays unchanged.
        JsonObject o = order("1").deepCopy();
        o.addProperty("id", id);
        o.addProperty("status", status);
        // Appends the id to give each copy its own order number.
        o.addProperty("order_no", "20240701000000000" + id);
        o.addProperty("order_amount", "199.00");
        o.addProperty("pay_amount", "199.00");
        o.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("id", "1" + id);
        server.db().getAsJsonArray("orders").add(o);
    }

    private JsonObject order(String id) {
        // Returns null when no order has this id, as the delete check relies on.
        return find("orders", "id", id);
    }

    private static Intent assertStarted(Activity a, Class<?> screen, String id) {
        // Takes the next activity started for a result, checks its class and "id" extra, and
        // returns the intent so tests can read more extras or reply with receiveResult.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(id, next.intent.getStringExtra("id"));
        return next.intent;
    }

    private static RecyclerView list(Fragment f) {
        // Needs the fragment's view to have been created, or getView returns null.
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    private static int size(RecyclerView rv) {
        // Counts adapter data only, so the load-more footer is not included.
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }
}
