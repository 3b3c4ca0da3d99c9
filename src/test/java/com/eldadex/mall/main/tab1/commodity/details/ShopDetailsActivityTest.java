/*
 * Robolectric tests for the product details screen. It shows a header inside the RecyclerView
 * (title, prices, descriptors and a special-offer countdown), a picture banner, and a spec popup
 * for choosing options and a quantity before adding to the cart or buying now. The header and
 * popup are read only after the helpers measure them at a fixed 480-pixel width. openPopup waits
 * for the inventory line, which fills once the options arrive; choose taps the cell that holds a
 * matching option label. Further tests cover the favourite toggle, the home button, sign-in and
 * stock guards, server error messages, and a destroyed screen that takes no late reply and stops
 * counting down.
 */
package com.eldadex.mall.main.tab1.commodity.details;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

public class ShopDetailsActivityTest extends AppTestBase {

    static ShopDetailsActivity start(String id) {
        ShopDetailsActivity a = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
        // A non-empty header title marks the product details as loaded.
        waitFor(() -> shown(a.findViewById(R.id.mRecyclerView), R.id.mTvTitle).length() > 0);
        return a;
    }

    /** Lays out the list (holding the header) or the popup, then reads a TextView. */
    static String shown(View root, int id) {
        layout(root);
        return text(root, id);
    }

    static void layout(View v) {
        // A fixed width of 480 with EXACTLY, and a height capped at 1600 with AT_MOST, give the
        // view a full measure pass while it can still be shorter than the cap.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    static void openPopup(ShopDetailsActivity a, int button) {
        a.findViewById(button).performClick();
        // The inventory line fills only when the options reply reaches the popup, so it marks the
        // popup as ready.
        waitFor(() -> popup() != null && shown(popup(), R.id.mTvInventory).length() > 0);
    }

    static void tap(int id) {
        popup().findViewById(id).performClick();
    }

    /** Taps the spec option showing this text. */
    static void choose(String option) {
        // Lays out the popup so find() sees the option labels, then clicks the label's parent cell
        // rather than the label itself.
        layout(popup());
        ((View) find(popup(), option).getParent()).performClick();
        waitFor(() -> true);
    }

    static View find(View v, String text) {
        // A depth-first search in child order that returns the first TextView whose whole text
        // equals the string, or null when none matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void showsPicturesPricesDescriptorsCountdownAndBadge() {
        signIn("1");
        ShopDetailsActivity a = start("1");
        View list = a.findViewById(R.id.mRecyclerView);
        assertEquals("纯棉印花T恤", shown(list, R.id.mTvTitle));
        assertEquals("69.00", shown(list, R.id.mTvAmount));
        assertEquals("¥ 99.00", shown(list, R.id.mTvOldAmount));
        assertEquals("5.00", shown(list, R.id.mTvSpareAmount));
        assertNotNull(find(list, "产地：广州"));
        // mBannerList holds one entry per product picture, three for product 1.
        assertEquals(3, a.mBannerList.size());
        assertEquals("1", text(a, R.id.mTvMsg));
        // Special 1 ends in about 72 hours.
        waitFor(() -> shown(list, R.id.mTvDay).equals("02"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.mLayCountdown).getVisibility());
    }

    @Test
    public void specPopupRulesThenAddToCart() {
        signIn("1");
        ShopDetailsActivity a = start("1");
        openPopup(a, R.id.mTvAddShopCar);
        // Before any choice, the model line shows only its prefix.
        assertEquals("已选：", shown(popup(), R.id.mTvModel));
        choose("白色");
        // each option's reply before the next tap: 白色 has 43 in stock
        waitFor(() -> shown(popup(), R.id.mTvInventory).equals("库存43件"));
        tap(R.id.mTvAddShopCars);
        // With a colour chosen but no size, adding is refused with a toast that asks for the size.
        assertTrue(showedToast("请选择尺码"));
        // Four taps from the starting 1 give 5, before the stock of the exact option is known.
        for (int i = 0; i < 4; i++) tap(R.id.mIvAdd);
        assertEquals("5", shown(popup(), R.id.mTvNumber));
        // The server holds 3 of 白色 M, so the quantity drops to 3.
        choose("M");
        waitForToast("该商品只有3件");
        assertEquals("库存3件", shown(popup(), R.id.mTvInventory));
        // Both choices are joined in the model line as “白色，M”.
        assertEquals("已选：“白色，M”", shown(popup(), R.id.mTvModel));
        assertEquals("3", shown(popup(), R.id.mTvNumber));
        tap(R.id.mIvAdd);
        // At the stock limit, + refuses with a toast and keeps 3.
        assertTrue(showedToast("库存只有3件"));
        // Three taps on − from 3 stop at 1 rather than 0 while the option has stock.
        for (int i = 0; i < 3; i++) tap(R.id.mIvSubtract);
        assertEquals("1", shown(popup(), R.id.mTvNumber));
        // One + gives 2; the cart line stores the sku "白色|M" with count 2, and the popup closes
        // after the add.
        tap(R.id.mIvAdd);
        tap(R.id.mTvAddShopCars);
        waitForToast("成功加入到购物车！");
        assertEquals("白色|M", find("carts", "product_id", "1").get("sku").getAsString());
        assertEquals(2, find("carts", "product_id", "1").get("count").getAsInt());
        assertNull(popup());
        // The reload refreshes the badge and keeps one banner entry per picture.
        waitFor(() -> text(a, R.id.mTvMsg).equals("3"));
        assertEquals(3, a.mBannerList.size());
    }

    @Test
    public void buyNowGoesToSettlementWithTheNewCartLine() {
        signIn("1");
        // Product 18 needs no option choice here; buy now adds the line, then opens settlement
        // with the new cart line's id as cart_ids.
        ShopDetailsActivity a = start("18");
        openPopup(a, R.id.mTvBuyNow);
        tap(R.id.mTvBuyNows);
        waitForToast("成功加入到购物车！");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(find("carts", "product_id", "18").get("id").getAsString(), next.getStringExtra("cart_ids"));
    }

    @Test
    public void favouriteToggleFlipsOnTheServerAndToasts() {
        signIn("1");
        // Product 17 starts in user 1's follows, so the first tap removes it and the second adds
        // it back at the end.
        ShopDetailsActivity a = start("17");
        a.findViewById(R.id.mLayCollect).performClick();
        waitForToast("取消收藏成功！");
        assertEquals("[\"2\"]", find("users", "user_id", "1").get("follows").toString());
        a.findViewById(R.id.mLayCollect).performClick();
        waitForToast("收藏成功！");
        assertEquals("[\"2\",\"17\"]", find("users", "user_id", "1").get("follows").toString());
        assertTrue(App.isCollect);
        a.findViewById(R.id.mIvTitleBack).performClick();
        // Going back returns follow "1" in the result intent, reflecting the last toggle.
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("follow"));
    }

    @Test
    public void homeReturnsToTheHomeTab() {
        // A MainActivity sitting on tab nav3 is built first, so the home button has a tab host to
        // switch to nav1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("nav3");
        ShopDetailsActivity a = start("17");
        a.findViewById(R.id.mLayHome).performClick();
        assertEquals("nav1", main.getTabHost().getCurrentTabTag());
        // The home button also sets App.isBackHome to "0" and finishes, which the product list's
        // tests build on.
        assertEquals("0", App.isBackHome);
        assertTrue(a.isFinishing());
    }

    @Test
    public void popupGuardsAndServerErrorsShowTheMessage() {
        // Signed out, add-to-cart opens login and does not show the popup.
        ShopDetailsActivity a = start("23");
        a.findViewById(R.id.mTvAddShopCar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(popup());
        // A sold-out option (红色) cannot be chosen.
        signIn("1");
        openPopup(a, R.id.mTvAddShopCar);
        choose("红色");
        // The model line keeps only its prefix, so the sold-out option was not taken.
        assertEquals("已选：", shown(popup(), R.id.mTvModel));
        tap(R.id.mTvAddShopCars);
        assertTrue(showedToast("请选择颜色"));
        // Sold out: the quantity drops to 0 and − never takes it lower.
        openPopup(start("24"), R.id.mTvAddShopCar);
        waitForToast("该商品只有0件");
        // Two taps on − at 0 leave 0.
        tap(R.id.mIvSubtract);
        tap(R.id.mIvSubtract);
        assertEquals("0", shown(popup(), R.id.mTvNumber));
        // The server's refusal (special 3 has not started) is toasted.
        openPopup(start("16"), R.id.mTvAddShopCar);
        tap(R.id.mTvAddShopCars);
        waitForToast("该活动暂未开始");
        // An unknown product: the message of each request (attributes and details), not its code,
        // is toasted.
        ShadowToast.reset();
        Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", "999")).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupOpenedBeforeTheOptionsArriveClosesAndTakesChoices() {
        signIn("1");
        // Offline, the screen starts with no options loaded, and the popup still opens and closes.
        online(false);
        ActivityController<ShopDetailsActivity> c = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", "1")).setup();
        ShopDetailsActivity a = c.get();
        a.findViewById(R.id.mTvAddShopCar).performClick();
        tap(R.id.mIvClose);
        assertNull(popup());
        online(true);
        // The pause and resume cycle is what loads the product again here, now that the screen is
        // online.
        c.pause().resume();
        waitFor(() -> shown(a.findViewById(R.id.mRecyclerView), R.id.mTvTitle).length() > 0);
        openPopup(a, R.id.mTvAddShopCar);
        choose("白色");
        waitFor(() -> shown(popup(), R.id.mTvInventory).equals("库存43件"));
        assertEquals("已选：“白色”", shown(popup(), R.id.mTvModel));
    }

    @Test
    public void leftBeforeItsProductComesTheScreenTakesNoReply() {
        CountDownLatch left = new CountDownLatch(1);
        // Replaces the server's handler for getTProductdigitalByID with one that blocks until the
        // latch opens, so the reply comes only after the screen is destroyed.
        server.on("getTProductdigitalByID", r -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new JsonObject();
        });
        Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", "1")).setup().pause().stop().destroy();
        left.countDown();
        // Keeps the main looper running for a second after the reply is released, so a late
        // callback into the destroyed screen would show up during this wait.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void leavingEndsTheCountdown() throws Exception {
        ActivityController<ShopDetailsActivity> c = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", "1")).setup();
        View list = c.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> shown(list, R.id.mTvDay).equals("02"));
        c.pause().stop().destroy();
        // 1.5 seconds lets a tick already under way land; after that, the seconds field must not
        // change across the next 2.5 seconds.
        Thread.sleep(1500);
        waitFor(() -> true);
        String left = text(list, R.id.mTvSecond);
        Thread.sleep(2500);
        waitFor(() -> true);
        assertEquals(left, text(list, R.id.mTvSecond));
    }
}
