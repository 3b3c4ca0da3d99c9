package com.eldadex.mall.main.tab1.commodity.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDetailsActivityTest extends AppTestBase {

    static ShopDetailsActivity start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", id);
        ShopDetailsActivity a = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.mTvTitle).length() > 0);
        return a;
    }

    /** Lays the view out (the header sits in the list, the popup in its own window) and reads a TextView. */
    static String text(View root, int id) {
        layout(root);
        TextView v = root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(R.id.mRecyclerView), id);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** Taps the spec option showing this text in the popup. */
    static void choose(String option) {
        layout(popup());
        View label = find(popup(), option);
        ((View) label.getParent()).performClick();
        waitFor(() -> true);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static JsonObject cartLine(JsonObject db, String productId) {
        for (JsonElement e : db.getAsJsonArray("carts"))
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void showsPicturesPricesDescriptorsCountdownAndBadge() {
        signIn("1");
        ShopDetailsActivity a = start("1");
        assertEquals("纯棉印花T恤", text(a, R.id.mTvTitle));
        assertEquals("69.00", text(a, R.id.mTvAmount));
        assertEquals("¥ 99.00", text(a, R.id.mTvOldAmount));
        assertEquals("15.00", text(a, R.id.mTvProfit));
        assertEquals("5.00", text(a, R.id.mTvSpareAmount));
        assertNotNull(find(a.findViewById(R.id.mRecyclerView), "产地：广州"));
        assertEquals(3, a.mBannerList.size());
        assertEquals("1", ((TextView) a.findViewById(R.id.mTvMsg)).getText().toString());
        // Special 1 runs for about 72 more hours: 2 days and some hours are left.
        waitFor(() -> text(a, R.id.mTvDay).equals("02"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mRecyclerView).findViewById(R.id.mLayCountdown).getVisibility());
    }

    @Test
    public void specPopupRulesThenAddToCart() {
        signIn("1");
        ShopDetailsActivity a = start("1");
        a.findViewById(R.id.mTvAddShopCar).performClick();
        waitFor(() -> popup() != null && text(popup(), R.id.mTvInventory).length() > 0);
        assertEquals("已选：", text(popup(), R.id.mTvModel));
        // 白色 alone leaves the size group open.
        choose("白色");
        popup().findViewById(R.id.mTvAddShopCars).performClick();
        assertTrue(ShadowToast.showedToast("请选择尺码"));
        // 白色 + M: the server holds 3 of that spec.
        choose("M");
        waitFor(() -> text(popup(), R.id.mTvInventory).equals("库存3件"));
        popup().findViewById(R.id.mIvSubtract).performClick();
        assertEquals("1", text(popup(), R.id.mTvNumber));
        for (int i = 0; i < 3; i++) popup().findViewById(R.id.mIvAdd).performClick();
        assertEquals("3", text(popup(), R.id.mTvNumber));
        assertTrue(ShadowToast.showedToast("库存只有3件"));

        popup().findViewById(R.id.mTvAddShopCars).performClick();
        waitForToast("成功加入到购物车！");
        JsonObject line = cartLine(server.db(), "1");
        assertEquals("白色|M", line.get("sku").getAsString());
        assertEquals(3, line.get("count").getAsInt());
        assertNull(popup());
        // The reload after adding refreshes the badge and keeps one banner entry per picture.
        waitFor(() -> ((TextView) a.findViewById(R.id.mTvMsg)).getText().toString().equals("4"));
        assertEquals(3, a.mBannerList.size());
    }

    @Test
    public void buyNowGoesToSettlementWithTheNewCartLine() {
        signIn("1");
        ShopDetailsActivity a = start("18");
        a.findViewById(R.id.mTvBuyNow).performClick();
        waitFor(() -> popup() != null && text(popup(), R.id.mTvInventory).equals("库存20件"));
        popup().findViewById(R.id.mTvBuyNows).performClick();
        waitForToast("成功加入到购物车！");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cartLine(server.db(), "18").get("id").getAsString(), next.getStringExtra("cart_ids"));
    }

    @Test
    public void favouriteToggleFlipsOnTheServerAndToasts() {
        signIn("1");
        ShopDetailsActivity a = start("17");
        a.findViewById(R.id.mLayCollect).performClick();
        waitForToast("取消收藏成功！");
        assertFalse(server.db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows").toString().contains("\"17\""));
        a.findViewById(R.id.mLayCollect).performClick();
        waitForToast("收藏成功！");
        assertTrue(server.db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows").toString().contains("\"17\""));
        assertTrue(App.isCollect);
        a.findViewById(R.id.mIvTitleBack).performClick();
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("follow"));
    }

    @Test
    public void homeReturnsToTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("nav3");
        ShopDetailsActivity a = start("17");
        a.findViewById(R.id.mLayHome).performClick();
        assertEquals("nav1", main.getTabHost().getCurrentTabTag());
        assertEquals("0", App.isBackHome);
        assertTrue(a.isFinishing());
    }

    @Test
    public void popupGuardsAndServerErrorsShowTheMessage() {
        // Signed out: buying asks for sign-in and opens no popup.
        ShopDetailsActivity out = start("23");
        out.findViewById(R.id.mTvAddShopCar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertNull(popup());

        // A sold-out option (红色, stock 0) cannot be chosen.
        signIn("1");
        out.findViewById(R.id.mTvAddShopCar).performClick();
        waitFor(() -> popup() != null && text(popup(), R.id.mTvInventory).length() > 0);
        choose("红色");
        assertEquals("已选：", text(popup(), R.id.mTvModel));
        popup().findViewById(R.id.mTvAddShopCars).performClick();
        assertTrue(ShadowToast.showedToast("请选择颜色"));

        // The server refuses a product whose special has not started; its message is toasted.
        ShopDetailsActivity later = start("16");
        later.findViewById(R.id.mTvAddShopCar).performClick();
        waitFor(() -> popup() != null && text(popup(), R.id.mTvInventory).length() > 0);
        popup().findViewById(R.id.mTvAddShopCars).performClick();
        waitForToast("该活动暂未开始");

        // An unknown product: the attribute request's error message (not its code) is toasted.
        Robolectric.buildActivity(ShopDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "999")).setup();
        waitForToast("商品不存在或已下架");
    }
}
