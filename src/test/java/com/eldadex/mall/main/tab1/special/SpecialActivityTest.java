package com.eldadex.mall.main.tab1.special;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab1.batch.BatchActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.transmit.TransmitActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialActivityTest extends AppTestBase {

    /** Starts the page with the extras Home hands over for a special. */
    private static SpecialActivity start(String status, long countDown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("id", "1")
                .putExtra("title", "夏季服装特卖").putExtra("status", status).putExtra("count_down_time", countDown)
                .putExtra("endTime", "2030-01-01 00:00").putExtra("share_title", "夏季服装特卖")
                .putExtra("share_content", "全场服装限时特惠").putExtra("share_img", "s1.png").putExtra("share_url", "u1");
        SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        waitFor(() -> adapter(a).getData().size() > 0);
        return a;
    }

    private static BaseQuickAdapter<?, ?> adapter(SpecialActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /** Lays the list out and returns the view of adapter position (the header is position 0). */
    private static View item(SpecialActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(SpecialActivity a, int id) {
        return ((TextView) item(a, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void showsNoticeCountdownListBadgeAndOpensItsScreens() {
        signIn("1");
        PreferencesManager.getInstance().setCarNum("3");
        SpecialActivity a = start("2", 2 * 86400 + 3600 + 600);
        assertEquals("夏季服装特卖", ((TextView) a.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(8, adapter(a).getData().size());
        assertEquals("全场服装限时特惠，包邮到家", text(a, R.id.mTvNotice));
        assertEquals("3", ((TextView) a.findViewById(R.id.mTvShipCartNum)).getText().toString());
        waitFor(() -> text(a, R.id.mTvDay).equals("02") && text(a, R.id.mTvHour).equals("01"));

        item(a, 1).findViewById(R.id.mLayout).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
        a.findViewById(R.id.mTvTranspond).performClick();
        Intent transmit = shadowOf(a).getNextStartedActivity();
        assertEquals(TransmitActivity.class.getName(), transmit.getComponent().getClassName());
        assertEquals("1", transmit.getStringExtra("specialId"));
        a.findViewById(R.id.mTvBatch).performClick();
        Intent batch = shadowOf(a).getNextStartedActivity();
        assertEquals(BatchActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals("1", batch.getStringExtra("id"));
        assertEquals("全场服装限时特惠", batch.getStringExtra("share_content"));
    }

    @Test
    public void raisePanelAsksTheServerForTheShareAndOpensThePopup() {
        signIn("1");
        SpecialActivity a = start("2", 86400);
        a.findViewById(R.id.mTvTotal).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLayRaise).getVisibility());
        a.findViewById(R.id.mTv15).performClick();
        assertEquals("确认加价(+15元)", ((TextView) a.findViewById(R.id.mBtnRaises)).getText().toString());
        ((EditText) a.findViewById(R.id.mEditText)).setText("12.345");
        assertEquals("12.34", ((EditText) a.findViewById(R.id.mEditText)).getText().toString());
        assertEquals("确认加价(+12.34元)", ((TextView) a.findViewById(R.id.mBtnRaises)).getText().toString());
        a.findViewById(R.id.mBtnRaises).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.mLayRaise).getVisibility());
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.mTvWeChat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertTrue(web.getUrl(), web.getUrl().contains("special.html?id=1&amount=12.34"));
        assertEquals("夏季服装特卖", web.getTitle());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void countdownReachingZeroShowsTheEndTimeAndBlocksRows() {
        signIn("1");
        SpecialActivity a = start("2", 1);
        waitFor(() -> item(a, 0).findViewById(R.id.mLayEndTime).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, item(a, 0).findViewById(R.id.mLayCountdown).getVisibility());
        assertEquals("2030-01-01 00:00", text(a, R.id.mTvEndTimeS));
        item(a, 1).findViewById(R.id.mLayAddShopCar).performClick();
        waitForToast("该活动已结束");
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
