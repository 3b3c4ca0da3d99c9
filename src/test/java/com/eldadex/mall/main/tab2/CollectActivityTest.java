/*
 * Exercises the favourites list screen under Robolectric against the in-process test server. Each
 * test signs in or stays signed out, builds the activity, and waits until the list adapter holds
 * the expected rows. It then drives the row buttons, the paging popup and the share popups. Server
 * state is read and changed through the users' follows array, which both the activity's requests
 * and the assertions see.
 */
package com.eldadex.mall.main.tab2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.main.PlayVideoActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.transmit.TransmitDialog;
import com.eldadex.mall.widget.preview.model.PhotoModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectActivityTest extends AppTestBase {

    /**
     * List of the activity under test; start fills it, and rows reads it, so start must run before
     * rows.
     */
    private RecyclerView rv;

    /**
     * Builds and sets up the activity, keeps its list, and blocks until the adapter holds at least
     * the given number of rows; a larger list also satisfies the wait.
     */
    private ActivityController<CollectActivity> start(int rows) {
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
        rv = c.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> rows() >= rows);
        return c;
    }

    /**
     * Counts the adapter's data items rather than the laid-out child views, so rows still off
     * screen are counted too.
     */
    private int rows() {
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    /**
     * Signed-in user 1's followed product ids, read live from the server store, so adding or
     * removing entries here changes what the next request returns.
     */
    private JsonArray follows() {
        return find("users", "user_id", "1").getAsJsonArray("follows");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favouritesListTheirRowsForwardAndDropACancelledOne() {
        signIn("1");
        // Gives this product a video; the first row's picture strip then starts with the video
        // tile, as the taps below rely on.
        server.db().getAsJsonArray("products").get(1).getAsJsonObject().addProperty("video", "v2.mp4");
        CollectActivity a = start(2).get();
        assertEquals("修身牛仔裤", text(row(rv, 0), R.id.mTvTitle));
        assertEquals("不粘炒锅", text(row(rv, 1), R.id.mTvTitle));

        // pictures after a video: the preview opens at the tapped picture, the video plays
        RecyclerView pics = row(rv, 0).findViewById(R.id.mRecyclerView);
        row(pics, 2).performClick();
        // The video tile is left out of the preview list, so with the video at tile 0, tile 2 is
        // photo index 1 of the three photos and is the one marked checked.
        List<PhotoModel> photos = (List<PhotoModel>) shadowOf(a).getNextStartedActivity().getSerializableExtra("photos");
        assertEquals(3, photos.size());
        assertTrue(photos.get(1).isChecked() && photos.get(1).getOriginalPath().endsWith("/p2_2.png"));
        row(pics, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("/files/v2.mp4"));

        row(rv, 1).findViewById(R.id.mLayAddShopCar).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ShopDetailsActivity.class.getName(), add.intent.getComponent().getClassName());
        // The add-to-cart button opens the details screen for a result, with isadd set to "1".
        assertEquals("1", add.intent.getStringExtra("isadd"));
        row(rv, 0).findViewById(R.id.mLayTransmit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TransmitDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The forward button opens a popup that pages through the favourites one at a time;
        // stepping past the second one only shows a toast and keeps the popup.
        a.findViewById(R.id.mTvTranspond).performClick();
        assertEquals("修身牛仔裤", text(popup(), R.id.mTvTitleS));
        assertEquals("售价：¥199.00", text(popup(), R.id.mTvPrice));
        popup().findViewById(R.id.mTvNext).performClick();
        assertEquals("不粘炒锅", text(popup(), R.id.mTvTitleS));
        popup().findViewById(R.id.mTvNext).performClick();
        waitForToast("暂无更多数据");
        // The paging popup is kept in a local because the transmit button replaces it, and popup()
        // then returns the share popup.
        View pop = popup();
        pop.findViewById(R.id.mLay2).performClick();
        pop.findViewById(R.id.mBtnTransmit).performClick();
        popup().findViewById(R.id.mTvWeChat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        // The shared link carries the product id and the signed-in user id, here product 17 and
        // user 1.
        assertTrue(web.getUrl().endsWith("/h5/product.html?id=17&uid=1"));
        assertTrue(web.getThumb().getUrl().endsWith("/files/p17.png"));

        // the details screen of the second row unfollows product 17 and answers follow "0"
        row(rv, 1).findViewById(R.id.mLayout).performClick();
        ShadowActivity.IntentForResult details = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("17", details.intent.getStringExtra("id"));
        // The unfollow is applied to the store first, so the reload that the "0" result causes no
        // longer returns product 17.
        follows().remove(new JsonPrimitive("17"));
        shadowOf(a).receiveResult(details.intent, Activity.RESULT_OK, new Intent().putExtra("follow", "0"));
        assertEquals("修身牛仔裤", text(row(rv, 0), R.id.mTvTitle));
        assertEquals(1, rows());

        // the row's own toggle cancels the favourite on the server and drops the row
        row(rv, 0).findViewById(R.id.mLayCollect).performClick();
        waitForToast("取消成功");
        assertEquals(0, follows().size());
        assertEquals(0, rows());
    }

    @Test
    public void aToggleElsewhereReloadsAndThePopupPagesToTheAskedRow() {
        signIn("1");
        ActivityController<CollectActivity> c = start(2);
        // Adds 23 ids (1 to 25 without 2 and 17). With the two already shown this gives 25
        // favourites, so 25 is the last valid popup index and 26 is past the end.
        for (int i = 1; i <= 25; i++) if (i != 2 && i != 17) follows().add(new JsonPrimitive(String.valueOf(i)));
        // Pausing and resuming with App.isCollect set makes the screen reload; it then shows the
        // first page of 10 and clears the flag.
        c.pause();
        App.isCollect = true;
        c.resume();
        waitFor(() -> rows() == 10);
        assertFalse(App.isCollect);

        c.get().findViewById(R.id.mTvTranspond).performClick();
        EditText index = popup().findViewById(R.id.mEtIndex);
        index.setText("26");
        index.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("暂无更多数据");
        // two pages ahead
        index.setText("25");
        index.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(popup(), R.id.mTvTitleS).equals("柠檬片冻干茶"));
        // An index that parses to zero is refused with a toast, and the popup keeps showing the
        // last row it reached.
        index.setText("00");
        index.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入正确的数字");
        assertEquals("柠檬片冻干茶", text(popup(), R.id.mTvTitleS));
    }

    @Test
    public void signedOutOrOfflineShowsTheEmptyStates() {
        // Nobody is signed in here, so the list shows its no-data layout and the forward button
        // only gives an empty toast.
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.layNoData).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.mTvTranspond).performClick();
        waitForToast("暂无数据");

        // The network is marked offline before sign-in, so the next screen shows the no-network
        // layout and hides its list.
        online(false);
        signIn("1");
        CollectActivity off = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.layNoWifi).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.mRecyclerView).getVisibility());
    }
}
