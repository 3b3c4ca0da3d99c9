/*
 * Robolectric tests for the product list, which reads intent extras (recommend, title,
 * category_id) and loads pages of products from the test server. They cover the sign-in gate on
 * row actions, the cart badge, opening details and the cart, and the row favourite toggle that
 * writes to the server's follows array. They also cover the App.isBackHome handshake that decides
 * whether the list closes after details, paging up to the end footer, and the no-data, offline and
 * failed-load states. Small helpers build the screen, read its adapter, run a refresh and read the
 * class of the next started activity.
 */
package com.eldadex.mall.main.tab1.commodity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab1.classify.ClassifyActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.transmit.TransmitDialog;
import com.eldadex.mall.main.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

public class CommodityActivityTest extends AppTestBase {

    private static CommodityActivity start(Intent intent) {
        return Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
    }

    private static BaseQuickAdapter<?, ?> adapter(CommodityActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * The layout is put into its refreshing state before onRefresh, so the reload runs from the
     * same state a pull-down gesture would leave.
     */
    private static void refresh(CommodityActivity a) {
        ((SwipeRefreshLayout) a.findViewById(R.id.mSwipeRefresh)).setRefreshing(true);
        a.onRefresh();
    }

    private static String opened(CommodityActivity a) {
        // getNextStartedActivity consumes the launch it returns, so each call checks a new launch;
        // a second call after a single click finds none.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsByRecommendationWithBadgeAndRowActionsBehindSignIn() {
        CommodityActivity a = start(new Intent().putExtra("recommend", "1").putExtra("title", "必推品"));
        waitFor(() -> adapter(a).getData().size() > 0);
        assertEquals("必推品", text(a, R.id.mTvTitle));
        // The seed recommends products 1, 2, 7, 9, 13, 17 and 23.
        assertEquals(7, adapter(a).getData().size());
        // mTvMsg is the cart badge, and it stays GONE while no one is signed in.
        assertEquals(View.GONE, a.findViewById(R.id.mTvMsg).getVisibility());
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // Each of the three row actions sends a signed-out user to LoginActivity instead of
        // acting.
        for (int id : new int[]{R.id.mLayTransmit, R.id.mLayAddShopCar, R.id.mLayChat}) {
            row(rv, 0).findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), opened(a));
        }

        signIn("1");
        // Signing in does not redraw the screen by itself; the refresh reloads the rows and the
        // badge, which then shows user 1's count of "1".
        refresh(a);
        waitFor(() -> a.findViewById(R.id.mTvMsg).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.mTvMsg));
        // The row body opens details with the product's id; row 1 is product 2, the second
        // recommended product.
        row(rv, 1).findViewById(R.id.mLayout).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        row(rv, 0).findViewById(R.id.mLayAddShopCar).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("id"));
        // The cart button launches a screen with the product id and isadd "1".
        assertEquals("1", add.getStringExtra("isadd"));
        row(rv, 0).findViewById(R.id.mLayTransmit).performClick();
        // The forward button shows a TransmitDialog on this screen instead of starting an
        // activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TransmitDialog && ShadowDialog.getLatestDialog().isShowing());
        // the row's favourite toggle: product 1 joins user 1's favourites, then leaves them
        row(rv, 0).findViewById(R.id.mLayCollect).performClick();
        // User 1's follows start as ["2","17"]; the first tap appends "1", and the row's follow
        // flag moves from "0" to "1".
        waitFor(() -> server.db().toString().contains("\"follows\":[\"2\",\"17\",\"1\"]"));
        waitFor(() -> "1".equals(((ProductEntity) adapter(a).getItem(0)).getFollow()));
        // App.isCollect is set once a favourite changes.
        assertTrue(App.isCollect);
        // The second tap removes "1" again and sets the row's flag back to "0".
        row(rv, 0).findViewById(R.id.mLayCollect).performClick();
        waitFor(() -> server.db().toString().contains("\"follows\":[\"2\",\"17\"]"));
        waitFor(() -> "0".equals(((ProductEntity) adapter(a).getItem(0)).getFollow()));
    }

    /** Opens the first row's details and comes back from its 首页, which sets App.isBackHome to "0". */
    private static void homeFromDetails(CommodityActivity a) {
        waitFor(() -> adapter(a).getData().size() > 0);
        row(a.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.mLayout).performClick();
        // Details are opened for a result, which is what lets receiveResult deliver back to this
        // list.
        Intent details = shadowOf(a).getNextStartedActivityForResult().intent;
        App.isBackHome = "0";
        // The code is RESULT_CANCELED, so the outcome rests on the flag and not on the result
        // code.
        shadowOf(a).receiveResult(details, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void homeOnDetailsClosesTheListAndAListFromHomeEndsTheChain() {
        CommodityActivity fromHome = start(new Intent().putExtra("recommend", "2").putExtra("title", "上新啦"));
        homeFromDetails(fromHome);
        // With no calling activity, the list finishes and resets the flag to "1", so the chain of
        // screens ends here.
        assertTrue(fromHome.isFinishing());
        assertEquals("1", App.isBackHome);
        // opened from 分类 for a result: the list closes and leaves the flag for its parent
        CommodityActivity fromClassify = start(new Intent().putExtra("category_id", "20"));
        // Makes the list look as if ClassifyActivity had started it for a result, which changes
        // how the list treats the flag.
        shadowOf(fromClassify).setCallingActivity(new ComponentName(fromClassify, ClassifyActivity.class));
        homeFromDetails(fromClassify);
        assertTrue(fromClassify.isFinishing());
        // Here the flag is left at "0", so ClassifyActivity also finishes when it gets the result,
        // as its own test checks.
        assertEquals("0", App.isBackHome);
    }

    @Test
    public void loadMoreFetchesTheNextPagesUntilTheLast() {
        // With no extras the server holds 25 products and sends them 10 per page, so the list
        // grows 10, then 20, then 25.
        CommodityActivity a = start(new Intent());
        waitFor(() -> adapter(a).getData().size() == 10);
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // Binding position 10, the load-more footer after the first page, starts the request for
        // the next page.
        row(rv, 10);
        waitFor(() -> adapter(a).getData().size() == 20);
        row(rv, 20);
        waitFor(() -> adapter(a).getData().size() == 25);
        // After the short last page, the footer at position 25 shows 没有更多了, and the list stays at
        // 25 items.
        waitFor(() -> "没有更多了".equals(((TextView) row(rv, 25)).getText().toString()));
        assertEquals(25, adapter(a).getData().size());
    }

    @Test
    public void emptyOfflineAndFailedLoadsShowTheirStates() {
        // a category with no products: the server's empty page shows the no-data view
        CommodityActivity empty = start(new Intent().putExtra("category_id", "99"));
        waitFor(() -> empty.findViewById(R.id.layNoData).getVisibility() == View.VISIBLE);
        assertTrue(adapter(empty).getData().isEmpty());
        // Started while offline, the list is hidden and the no-wifi view is shown.
        online(false);
        CommodityActivity a = start(new Intent().putExtra("recommend", "1"));
        assertEquals(View.GONE, a.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNoWifi).getVisibility());
        online(true);
        refresh(a);
        waitFor(() -> adapter(a).getData().size() == 7);
        online(false);
        // Going offline after a good load makes the refresh toast the network warning and keep the
        // 7 rows already shown.
        a.onRefresh();
        assertTrue(showedToast("您的网络不太畅通，请检查网络！"));
        assertEquals(7, adapter(a).getData().size());
        online(true);
        // With the server stopped, the request fails, and unlike the offline case the failure
        // clears the rows and shows the no-data view.
        server.stop();
        a.onRefresh();
        waitFor(() -> adapter(a).getData().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNoData).getVisibility());
    }
}
