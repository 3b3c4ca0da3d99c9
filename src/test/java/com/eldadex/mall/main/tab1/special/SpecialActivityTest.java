/*
 * Robolectric tests for the special-offer page. The page takes its id, title, status, countdown
 * seconds, end time and share text from intent extras, and lists the special's products under a
 * header that holds the notice and the countdown. build() supplies the extras for special 1 with a
 * chosen countdown, and loaded() waits for the adapter's 8 entries. The tests cover the launch
 * from Home, the header and cart badge, and the buttons that open details, forwarding and batch
 * screens. They also cover the raise panel that shares a link with the chosen amount, the state
 * once the countdown ends, and a destroyed page that stops counting down.
 */
package com.eldadex.mall.main.tab1.special;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab1.HomePageActivity;
import com.eldadex.mall.main.tab1.batch.BatchActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.transmit.TransmitActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialActivityTest extends AppTestBase {

    /** Builds the page with the extras Home hands over for special 1. */
    private static ActivityController<SpecialActivity> build(long countDown) {
        Intent intent = new Intent().putExtra("id", "1").putExtra("title", "夏季服装特卖").putExtra("status", "2")
                .putExtra("count_down_time", countDown).putExtra("endTime", "2030-01-01 00:00")
                .putExtra("share_title", "夏季服装特卖").putExtra("share_content", "全场服装限时特惠");
        return Robolectric.buildActivity(SpecialActivity.class, intent).setup();
    }

    private static SpecialActivity start(long countDown) {
        return loaded(build(countDown).get());
    }

    private static SpecialActivity loaded(SpecialActivity a) {
        waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter()).getData().size() == 8);
        return a;
    }

    /** Lays the list out and returns the view at this adapter position (the header is 0). */
    private static View item(SpecialActivity a, int position) {
        return row(a.findViewById(R.id.mRecyclerView), position);
    }

    private static String header(SpecialActivity a, int id) {
        return text(item(a, 0), id);
    }

    /**
     * Clicks, checks that the launched class is the expected one, and returns the intent so
     * callers can check its extras.
     */
    private static Intent click(SpecialActivity a, View v, Class<?> opens) {
        v.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeOpensTheSpecialsPageWithNoticeCountdownListBadgeAndItsScreens() {
        signIn("1");
        // The cart count is stored in preferences before the page opens, and the badge shows it as
        // "3".
        PreferencesManager.getInstance().setCarNum("3");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Home starts SpecialActivity by itself once loaded, so the test reuses Home's real intent
        // instead of building extras.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("status"));
        assertTrue(intent.getStringExtra("share_url").contains("/h5/special.html?id=1"));
        assertTrue(intent.getStringExtra("endTime").length() > 0);
        // Built from Home's intent rather than build(), so the checks below use Home's own extras.
        SpecialActivity a = loaded(Robolectric.buildActivity(SpecialActivity.class, intent).setup().get());
        assertEquals("夏季服装特卖", text(a, R.id.mTvTitle));
        assertEquals("全场服装限时特惠，包邮到家", header(a, R.id.mTvNotice));
        assertEquals("3", text(a, R.id.mTvShipCartNum));
        // Special 1 ends about 72 hours after the server starts.
        waitFor(() -> header(a, R.id.mTvDay).equals("02") && header(a, R.id.mTvHour).equals("23"));
        assertEquals("1", click(a, item(a, 1).findViewById(R.id.mLayout), ShopDetailsActivity.class).getStringExtra("id"));
        // Forwarding passes the special's id as specialId.
        assertEquals("1", click(a, a.findViewById(R.id.mTvTranspond), TransmitActivity.class).getStringExtra("specialId"));
        Intent batch = click(a, a.findViewById(R.id.mTvBatch), BatchActivity.class);
        assertEquals("1", batch.getStringExtra("id"));
        // The batch screen receives the same notice text as share_content.
        assertEquals("全场服装限时特惠，包邮到家", batch.getStringExtra("share_content"));
    }

    @Test
    public void raisePanelAsksTheServerForTheShareAndOpensThePopup() {
        signIn("1");
        // 86400 seconds is one day, so the countdown is still running during the test.
        SpecialActivity a = start(86400);
        a.findViewById(R.id.mTvTotal).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLayRaise).getVisibility());
        TextView button = a.findViewById(R.id.mBtnRaises);
        a.findViewById(R.id.mTv15).performClick();
        // A preset adds its amount to the confirm button's label.
        assertEquals("确认加价(+15元)", button.getText().toString());
        EditText typed = a.findViewById(R.id.mEditText);
        typed.setText("12.345");
        // Typed input is cut to two decimals, so 12.345 becomes 12.34, and the label follows.
        assertEquals("12.34", typed.getText().toString());
        assertEquals("确认加价(+12.34元)", button.getText().toString());
        button.performClick();
        // Confirming hides the panel, and the share popup opens only after the server answers.
        assertEquals(View.GONE, a.findViewById(R.id.mLayRaise).getVisibility());
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.mTvWeChat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        // The shared link carries the typed amount as amount=12.34.
        assertTrue(web.getUrl(), web.getUrl().contains("special.html?id=1&amount=12.34"));
        assertEquals("夏季服装特卖", web.getTitle());
    }

    @Test
    public void countdownReachingZeroShowsTheEndTimeAndBlocksRows() {
        signIn("1");
        // A 1-second countdown ends almost at once, which swaps the countdown for the end time.
        SpecialActivity a = start(1);
        waitFor(() -> item(a, 0).findViewById(R.id.mLayEndTime).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, item(a, 0).findViewById(R.id.mLayCountdown).getVisibility());
        assertEquals("2030-01-01 00:00", header(a, R.id.mTvEndTimeS));
        item(a, 1).findViewById(R.id.mLayAddShopCar).performClick();
        // After the end, a row's add-to-cart button toasts 该活动已结束 and starts nothing.
        waitForToast("该活动已结束");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void countdownStopsWhenThePageIsDestroyed() throws InterruptedException {
        ActivityController<SpecialActivity> page = build(86400);
        TextView second = item(loaded(page.get()), 0).findViewById(R.id.mTvSecond);
        page.pause().stop().destroy();
        Thread.sleep(1100); // a tick already under way may still land
        waitFor(() -> true);
        String shown = second.getText().toString();
        // 2.1 seconds spans at least two ticks, so unchanged text shows the timer has stopped.
        Thread.sleep(2100);
        waitFor(() -> true);
        assertEquals(shown, second.getText().toString());
    }
}
