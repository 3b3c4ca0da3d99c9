/*
 * Tests BonusPoolsActivity, which holds two fragments: profit records at index 0 and gold records
 * at index 1, a GoldFragment. The helpers read the fragments' views. rows() flattens each
 * adapter's data into "title amount" entries joined by "|", so one string compare checks both
 * content and order. pickDate() drives the DatePickerDialog that a date field opens. The tests
 * cover date filtering of profit, the income and spending switch for gold, and the signed-out and
 * offline layers.
 */
package com.eldadex.mall.main.tab1.bonusPools;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.BonusPoolsEntity;
import com.eldadex.mall.main.tab1.bonusPools.gold.GoldFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class BonusPoolsActivityTest extends AppTestBase {
    private BonusPoolsActivity pools;

    private Fragment tab(int i) {
        // The tests treat the order from getFragments as tab order, and start() waits until both
        // fragments have views.
        return pools.getSupportFragmentManager().getFragments().get(i);
    }

    private String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    /** The rows as "title amount|title amount". */
    private String rows(Fragment f) {
        StringBuilder b = new StringBuilder();
        for (Object o : ((BaseQuickAdapter) ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter()).getData()) {
            BonusPoolsEntity.DatalistBean r = (BonusPoolsEntity.DatalistBean) o;
            // The separator is added only before the second and later entries, so two rows give "a
            // 1|b 2" and an empty list gives "".
            b.append(b.length() > 0 ? "|" : "").append(r.getTitle()).append(' ').append(r.getAmount());
        }
        return b.toString();
    }

    private void start() {
        pools = Robolectric.buildActivity(BonusPoolsActivity.class).setup().get();
        waitFor(() -> pools.getSupportFragmentManager().getFragments().size() == 2 && tab(0).getView() != null && tab(1).getView() != null);
    }

    private void pickDate(Fragment f, int id, int y, int m, int d) {
        f.getView().findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so pickDate(..., 2024, 5, 15) sets May 15.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void profitTabShowsTotalAndRecordsAndReloadsForTheChosenDates() {
        signIn("1");
        start();
        Fragment profit = tab(0);
        // The total is 12.50 + 30.00 + 15.00 = 57.50, and mTvAmount shows the same sum with a "¥ "
        // prefix.
        waitFor(() -> rows(profit).split("\\|").length == 3 && !text(profit, R.id.mTvTotal_amount).isEmpty());
        assertEquals("2024-06-02 订单返利 12.50|2024-05-20 分享收益 30.00|2024-05-10 订单返利 15.00", rows(profit));
        assertEquals("57.50", text(profit, R.id.mTvTotal_amount));
        assertEquals("¥ 57.50", text(profit, R.id.mTvAmount));
        pickDate(profit, R.id.mLayStart_Time, 2024, 5, 15);
        assertEquals("2024-05-15", text(profit, R.id.mTvStart_Time));
        // Choosing only a start date does not narrow the list, which still has three rows.
        assertEquals(3, rows(profit).split("\\|").length);
        pickDate(profit, R.id.mLayEnd_Time, 2024, 5, 31);
        // Once the end date is set as well, only the 2024-05-20 entry falls inside 05-15 to 05-31.
        // mTvAmount shows 30.00 for that range, while mTvTotal_amount stays at 57.50.
        waitFor(() -> rows(profit).equals("2024-05-20 分享收益 30.00"));
        assertEquals("¥ 30.00", text(profit, R.id.mTvAmount));
        assertEquals("57.50", text(profit, R.id.mTvTotal_amount));
    }

    @Test
    public void goldTabShowsIncomeOrSpendingByTheChosenType() {
        signIn("1");
        start();
        Fragment gold = tab(1);
        assertEquals(GoldFragment.class, gold.getClass());
        // Income is 40 + 100 = 140. mTvExpend switches to spending with its single entry of 20,
        // and mTvEarnings switches back.
        waitFor(() -> rows(gold).equals("2024-05-15 签到奖励 40|2024-05-01 注册赠送 100") && text(gold, R.id.mTvTotal_amount).equals("140"));
        assertEquals("合计", text(gold, R.id.mTvText));
        assertEquals("140 金币", text(gold, R.id.mTvAmount));
        gold.getView().findViewById(R.id.mTvExpend).performClick();
        waitFor(() -> rows(gold).equals("2024-05-25 订单抵扣 20") && text(gold, R.id.mTvTotal_amount).equals("20"));
        assertEquals("20 金币", text(gold, R.id.mTvAmount));
        gold.getView().findViewById(R.id.mTvEarnings).performClick();
        waitFor(() -> text(gold, R.id.mTvTotal_amount).equals("140") && rows(gold).split("\\|").length == 2);
    }

    @Test
    public void signedOutOrOfflineShowTheirLayers() {
        start();
        // Signed out, a toast asks to sign in, and the profit tab shows its empty layer with no
        // rows.
        waitForToast("请先登录");
        waitFor(() -> tab(0).getView().findViewById(R.id.layNoData).getVisibility() == View.VISIBLE);
        assertEquals("", rows(tab(0)));
        online(false);
        signIn("1");
        ShadowToast.reset();
        start();
        // Offline but signed in, both tabs hide their list and show the no-network layer.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, tab(i).getView().findViewById(R.id.mRecyclerView).getVisibility());
            assertEquals(View.VISIBLE, tab(i).getView().findViewById(R.id.layNoWifi).getVisibility());
        }
    }
}
