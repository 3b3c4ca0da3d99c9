/*
 * Tests the home screen, HomePageActivity, against the server data: the banner, the guide image
 * and shortcut tiles, the product list with its refresh and load-more, each row's countdown, the
 * raise-and-share flow, and the offline and failed states. start() builds the screen, waits for
 * the first ten rows and takes out the special's page that home opens by itself, so later
 * getNextStartedActivity calls see only what the test clicked. The fields hold the current screen
 * for the helpers. row() and footer() scroll before reading a holder, because RecyclerView binds
 * only rows that are laid out.
 */
package com.eldadex.mall.main.tab1;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.main.tab1.adapter.HomePageAdapter;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsActivity;
import com.eldadex.mall.main.tab1.classify.ClassifyActivity;
import com.eldadex.mall.main.tab1.commodity.CommodityActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab1.commodity.search.SearchShopActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.utils.GlideImageLoader;
import com.eldadex.mall.web.MyWebViewActivity;
import com.google.gson.JsonArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivityTest extends AppTestBase {
    /**
     * Kept so that a test can drive pause, stop and destroy on the same screen it checks.
     */
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity home;
    private RecyclerView list;

    private void start() {
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
        list = home.findViewById(R.id.mRecyclerView);
        // Ten rows make one full page.
        waitFor(() -> adapter().getData().size() == 10);
        // Home opens the first special's page once the specials arrive.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Takes out the special's page intent so that it is not mistaken for the result of a
        // test's first click.
        shadowOf(home).getNextStartedActivity();
    }

    private HomePageAdapter adapter() {
        return (HomePageAdapter) list.getAdapter();
    }

    /** The row of the i-th product (the header is adapter position 0). */
    private View row(int i) {
        // The position is shifted by one for the header, so row(8) scrolls to adapter position 9.
        list.scrollToPosition(i + 1);
        waitFor(() -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * Returns null when the click starts nothing; tests use that to assert the cases that only
     * show a toast.
     */
    private Intent click(View v) {
        v.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent click(int id) {
        return click(home.findViewById(id));
    }

    private void loadMore(int size) {
        // Scrolling to the last position brings the load-more row into view, which asks for the
        // next page. size is the expected total afterwards, for example 20 after the second page.
        list.scrollToPosition(adapter().getItemCount() - 1);
        waitFor(() -> adapter().getData().size() == size);
    }

    /** The text of the load-more row at the end of the list. */
    private String footer() {
        list.scrollToPosition(adapter().getItemCount() - 1);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(adapter().getItemCount() - 1);
        // Returns "" when the last holder is not bound yet or is not a TextView, so a polling wait
        // can call it without failing.
        return last != null && last.itemView instanceof TextView ? ((TextView) last.itemView).getText().toString() : "";
    }

    private void refresh() {
        ((SwipeRefreshLayout) home.findViewById(R.id.mSwipeRefresh)).setRefreshing(true);
        home.onRefresh();
    }

    private static void assertOpens(Class<?> screen, Intent i, String... extras) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The extras come in key/value pairs, so ("id", "1") checks that getStringExtra("id")
        // equals "1".
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
    }

    @Test
    public void bannerShowsServerBannersAndOpensItsProduct() {
        start();
        // The Banner's first child is the ViewPager that holds its pages.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.mBanner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        assertEquals(3, pager.getAdapter().getCount());
        // Of the three server banners, the first opens product 1 and the second starts nothing.
        assertOpens(ShopDetailsActivity.class, click(pager.getChildAt(0)), "id", "1");
        assertNull(click(pager.getChildAt(1)));
        // its loader shows the stand-in, then the picture
        ImageView banner = new ImageView(home);
        // The view gets a fixed size so that Glide has dimensions to load into.
        banner.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        new GlideImageLoader(R.mipmap.icon_shopdetails_default).displayImage(home, App.HOST + "/files/banner1.png", banner);
        assertEquals(R.mipmap.icon_shopdetails_default, shadowOf(banner.getDrawable()).getCreatedFromResId());
        waitFor(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() != R.mipmap.icon_shopdetails_default);
    }

    @Test
    public void guideImageAndShortcutsOpenWhatTheyName() {
        start();
        waitFor(() -> home.findViewById(R.id.mIvGuidelines).getVisibility() == View.VISIBLE);
        String h5 = server.host() + "/h5/";
        assertOpens(MyWebViewActivity.class, click(R.id.mIvGuidelines), "url", h5 + "guide.html", "title", "新手指南");
        assertOpens(MyWebViewActivity.class, click(R.id.mLayHead1), "url", h5 + "xby.html", "title", "新兵营");
        assertOpens(MyWebViewActivity.class, click(R.id.mLayHead2), "url", h5 + "djz.html", "title", "大家赚");
        assertOpens(CommodityActivity.class, click(R.id.mLayHead3), "recommend", "1", "title", "必推品");
        assertOpens(CommodityActivity.class, click(R.id.mLayHead4), "recommend", "2", "title", "上新啦");
        assertOpens(BonusPoolsActivity.class, click(R.id.mLayHead5));
        assertOpens(SearchShopActivity.class, click(R.id.mLaySearch));
        assertOpens(ClassifyActivity.class, click(R.id.mLayClassify));
    }

    @Test
    public void listPagesTenAtATimeWithRefreshAndLoadMoreToTheLastPage() {
        start();
        // With 25 products the pages hold 10, 10 and 5 rows. The short third page ends the list,
        // so the footer then shows its no-more text.
        loadMore(20);
        loadMore(25);
        list.scrollToPosition(adapter().getItemCount() - 1);
        waitFor(() -> {
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(adapter().getItemCount() - 1);
            return last != null && "没有更多了".equals(((TextView) last.itemView).getText().toString());
        });
        assertEquals(25, adapter().getData().size());
        assertEquals("25", adapter().getItem(24).getId());
        // A refresh starts again from the first page: ten rows, beginning with id 1.
        refresh();
        waitFor(() -> adapter().getData().size() == 10);
        assertEquals("1", adapter().getItem(0).getId());
    }

    @Test
    public void rowCountdownTicksAndStopsWithTheScreen() throws InterruptedException {
        start();
        // The wait needs both the model's remaining time to drop and the row's seconds text to
        // change, so the model and the view are seen ticking together.
        long before = adapter().getItem(0).getCount_down_time();
        TextView second = row(0).findViewById(R.id.mTvSecond);
        String shown = second.getText().toString();
        waitFor(() -> adapter().getItem(0).getCount_down_time() < before
                && !shown.equals(text(row(0), R.id.mTvSecond)));
        // The title starts with "距结束2天", the text for two days left.
        assertTrue(text(row(0), R.id.mTvTitles).startsWith("距结束2天"));
        controller.pause().stop().destroy();
        Thread.sleep(1100); // a tick already under way may still land
        long left = adapter().getItem(0).getCount_down_time();
        // After more than two seconds with the screen destroyed, the remaining time has not moved,
        // so the timer stopped with the screen.
        Thread.sleep(2100);
        assertEquals(left, adapter().getItem(0).getCount_down_time());
    }

    @Test
    public void raiseConfirmSharesTheSpecialWithTheRaise() {
        start();
        // The 5 preset is chosen before confirming, which is why the shared link carries amount=5
        // alongside special id 1.
        home.findViewById(R.id.mTv5).performClick();
        home.findViewById(R.id.mBtnRaises).performClick();
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.mTvWeChat).performClick();
        // Reads the media of the last share through ShareAction's static last field.
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertTrue(web.getUrl(), web.getUrl().contains("/h5/special.html?id=1&amount=5"));
        assertEquals("夏季服装特卖", web.getTitle());
    }

    @Test
    public void aFailedNextPageKeepsTheRowsAndIsAskedForAgain() {
        start();
        // products 11 on go off the shelf: page 2 comes back as an error
        JsonArray products = server.db().getAsJsonArray("products");
        for (int i = 10; i < products.size(); i++) products.get(i).getAsJsonObject().addProperty("off", "1");
        // The wait ends either on the retry footer or on an emptied list, and the size assert then
        // tells which of the two happened.
        waitFor(() -> footer().equals("加载失败，点击重试") || adapter().getData().isEmpty());
        assertEquals(10, adapter().getData().size());
        for (int i = 10; i < products.size(); i++) products.get(i).getAsJsonObject().remove("off");
        // With the products back on the shelf, tapping the footer asks for page 2 again, and it
        // arrives starting at id 11.
        list.findViewHolderForAdapterPosition(adapter().getItemCount() - 1).itemView.performClick();
        waitFor(() -> adapter().getData().size() > 10);
        assertEquals("11", adapter().getItem(10).getId());
    }

    @Test
    public void endedAndNotStartedRowsToastOthersOpenDetails() {
        start();
        // Row 0 opens its details; row 8 is an ended activity, so it starts nothing and only shows
        // a toast.
        assertOpens(ShopDetailsActivity.class, click(row(0)), "id", "1");
        assertNull(click(row(8)));
        assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());
        loadMore(20);
        // Row 12 is on page 2 and has not started yet, so it also only shows a toast.
        assertNull(click(row(12)));
        assertEquals("该活动暂未开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowActionsAskForSignInFirst() {
        start();
        // Home has no favourite toggle (search shares the row and has one)
        assertEquals(View.GONE, row(0).findViewById(R.id.mLayCollect).getVisibility());
        // While signed out, both add-to-cart and chat open LoginActivity.
        assertOpens(LoginActivity.class, click(row(0).findViewById(R.id.mLayAddShopCar)));
        assertOpens(LoginActivity.class, click(row(0).findViewById(R.id.mLayChat)));
        signIn("1");
        row(0).findViewById(R.id.mLayAddShopCar).performClick();
        // When signed in, add-to-cart opens the details for a result with request code 1001 and
        // isadd "1".
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, add.requestCode);
        assertOpens(ShopDetailsActivity.class, add.intent, "id", "1", "isadd", "1");
        row(0).findViewById(R.id.mLayChat).performClick();
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideImageHiddenWhenTheServerSwitchesItOff() {
        // A link_info status of "2" makes the guide image hidden. The test waits for the banner so
        // that the check is not made before the first load.
        server.db().getAsJsonObject("config").getAsJsonObject("link_info").addProperty("status", "2");
        start();
        waitFor(() -> ((ViewPager) ((Banner) home.findViewById(R.id.mBanner)).getChildAt(0)).getAdapter() != null);
        assertEquals(View.GONE, home.findViewById(R.id.mIvGuidelines).getVisibility());
    }

    @Test
    public void offlineAndFailedLoads() {
        // Offline at start, the list is hidden and the no-network layer shows in its place.
        online(false);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        list = home.findViewById(R.id.mRecyclerView);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layNoWifi).getVisibility());
        // Back online, a refresh brings the list back.
        online(true);
        refresh();
        waitFor(() -> adapter().getData().size() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Offline with rows shown: a toast, the rows stay.
        online(false);
        refresh();
        assertEquals("您的网络不太畅通，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, adapter().getData().size());
        // A failed load empties the list and shows the empty state.
        online(true);
        // Stopping the server makes the next refresh fail.
        server.stop();
        refresh();
        waitFor(() -> adapter().getData().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layNoData).getVisibility());
    }
}
