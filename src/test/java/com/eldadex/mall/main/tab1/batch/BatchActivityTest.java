/*
 * Tests BatchActivity, which lists the products of one special for choosing several to forward,
 * with an optional raise. start() signs in user 1, passes the special id and share extras, and
 * waits for the first rows. Tests pick rows and check the count text and tick icons. They set the
 * raise through a preset or a typed amount, then forward through the share popup and read the
 * copied text or the media of ShareAction.last. A refresh is shown to drop the choice.
 */
package com.eldadex.mall.main.tab1.batch;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.google.gson.JsonArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BatchActivityTest extends AppTestBase {
    private BatchActivity batch;
    private RecyclerView list;

    private void start() {
        signIn("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BatchActivity.class).putExtra("id", "1")
                .putExtra("share_title", "夏季服装特卖").putExtra("share_content", "限时特惠")
                .putExtra("share_img", "special.png").putExtra("share_url", "");
        batch = Robolectric.buildActivity(BatchActivity.class, i).setup().get();
        list = batch.findViewById(R.id.mRecyclerView);
        // Waits until more than 8 rows are in the list before any row is tapped.
        waitFor(() -> list.getAdapter().getItemCount() > 8);
    }

    private void click(int id) {
        batch.findViewById(id).performClick();
        // Every button tap goes through this, followed by a wait with a condition that is already
        // true.
        waitFor(() -> true);
    }

    /** Forwards and taps a button of the share popup that opens. */
    private void forwardAndTap(int id) {
        // The popup is recorded before forwarding so that the wait ends only on a new popup and
        // not on one left from an earlier forward.
        View before = popup();
        click(R.id.mBtnTransmit);
        waitFor(() -> popup() != null && popup() != before);
        popup().findViewById(id).performClick();
    }

    @Test
    public void rowsToggleAndTheCountFollows() {
        // 13 products in special 1: two pages
        JsonArray products = server.db().getAsJsonArray("products");
        // deepCopy keeps each added product a separate object from product 0 in the JSON.
        for (int i = 1; i <= 5; i++) products.add(products.get(0).getAsJsonObject().deepCopy());
        start();
        row(list, 0).performClick();
        assertEquals("当前已选中 1 款商品", text(batch, R.id.mTvNumber));
        assertEquals(R.mipmap.icon_select, shadowOf(((ImageView) row(list, 0).findViewById(R.id.mIvSelect)).getDrawable()).getCreatedFromResId());
        row(list, 2).performClick();
        assertEquals("当前已选中 2 款商品", text(batch, R.id.mTvNumber));
        row(list, 0).performClick();
        assertEquals("当前已选中 1 款商品", text(batch, R.id.mTvNumber));
        assertEquals(R.mipmap.icon_unselect, shadowOf(((ImageView) row(list, 0).findViewById(R.id.mIvSelect)).getDrawable()).getCreatedFromResId());
        // a load-more page keeps the choice and its count
        row(list, 9);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 13);
        assertEquals("当前已选中 1 款商品", text(batch, R.id.mTvNumber));
    }

    @Test
    public void raisePanelSetsTheAmount() {
        start();
        row(list, 0).performClick();
        click(R.id.mBtnRaise);
        assertEquals(View.VISIBLE, batch.findViewById(R.id.mLayRaise).getVisibility());
        click(R.id.mTv10);
        assertEquals("确认加价(+10元)", text(batch, R.id.mBtnRaises));
        EditText edit = batch.findViewById(R.id.mEditText);
        // The input rules: "." becomes "0.", and "3.456" is cut to two decimals, "3.45". The
        // confirm button follows the typed amount.
        edit.setText(".");
        assertEquals("0.", edit.getText().toString());
        edit.setText("3.456");
        assertEquals("3.45", edit.getText().toString());
        assertEquals("确认加价(+3.45元)", text(batch, R.id.mBtnRaises));
        click(R.id.mBtnRaises);
        // Confirming shows the raise on the forward button and closes the panel.
        assertEquals("批量转发(+3.45元)", text(batch, R.id.mBtnTransmit));
        assertEquals(View.GONE, batch.findViewById(R.id.mLayRaise).getVisibility());
    }

    @Test
    public void forwardingAsksTheServerAndOpensTheShareWithItsReply() {
        start();
        row(list, 0).performClick();
        row(list, 2).performClick();
        click(R.id.mBtnRaise);
        click(R.id.mTv5);
        click(R.id.mBtnRaises);
        forwardAndTap(R.id.mTvCopy);
        // The link carries the special id, the chosen product ids in row order (rows 0 and 2 are
        // 1,3), amount 5, and uid 1 of the signed-in user. Copy puts the title, a newline, then
        // the link on the clipboard.
        String link = server.host() + "/h5/special.html?id=1&product_ids=1,3&amount=5&uid=1";
        assertEquals("夏季服装特卖\n" + link, clip());
        // Several pictures: the server's picture is shared alone.
        forwardAndTap(R.id.mTvWeChat);
        assertEquals(server.host() + "/files/share_s1_1_3.png", ((UMImage) ShareAction.last.getMedia()).getUrl());
        // One link: the special's own picture goes with the link.
        click(R.id.mLaySingle);
        forwardAndTap(R.id.mTvWeChat);
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(link, web.getUrl());
        assertEquals("special.png", web.getThumb().getUrl());
    }

    @Test
    public void refreshDropsTheChosenProducts() {
        start();
        row(list, 0).performClick();
        ((SwipeRefreshLayout) batch.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        batch.onRefresh();
        // Waits for the spinner to stop, which is when the reloaded rows are in place.
        waitFor(() -> !((SwipeRefreshLayout) batch.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        assertEquals("当前已选中 0 款商品", text(batch, R.id.mTvNumber));
        click(R.id.mBtnRaise);
        // With nothing chosen, the raise button only shows a toast and leaves the panel hidden.
        assertEquals("请先选择转发商品", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, batch.findViewById(R.id.mLayRaise).getVisibility());
    }
}
