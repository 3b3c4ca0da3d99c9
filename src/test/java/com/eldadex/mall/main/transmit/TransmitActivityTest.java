/*
 * Drives the forwarding screen under Robolectric against the test server's seed data. It checks
 * product paging by buttons and by a typed index, the single and multiple mode switch, the price
 * raise that feeds the shared link, and the specials list that changes which products are paged.
 * Each test opens the screen with a specialId extra, and most steps that load data are followed by
 * waitFor before they assert. The add helper edits the server's collections, so it runs before the
 * screen is started.
 */
package com.eldadex.mall.main.transmit;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TransmitActivityTest extends AppTestBase {

    /**
     * Builds and sets up the screen for the given special, then waits until the product title is
     * non-empty, so callers start with the first product loaded.
     */
    private TransmitActivity start(String specialId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransmitActivity.class).putExtra("specialId", specialId);
        TransmitActivity a = Robolectric.buildActivity(TransmitActivity.class, i).setup().get();
        waitFor(() -> !shown(a).isEmpty());
        return a;
    }

    private static String shown(TransmitActivity a) {
        // the product's title; the specials' rows carry the same id
        return text((View) a.findViewById(R.id.mTvPrice).getParent(), R.id.mTvTitle);
    }

    /**
     * Types the number, then fires the search editor action, the same path as the keyboard's
     * search key, which is what performs the jump.
     */
    private static void jump(TransmitActivity a, String number) {
        EditText index = a.findViewById(R.id.mEtIndex);
        index.setText(number);
        index.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Copies of seed rows: n more products in special 1 ("加推商品i") or n more specials. */
    private void add(String coll, int n) {
        // Each new row is a deep copy of the collection's first row with only id and title
        // replaced, so it keeps that row's other fields; with n = 3 on products the ids are "101",
        // "102", "103" and the titles end in 1, 2 and 3.
        JsonArray all = server.db().getAsJsonArray(coll);
        for (int i = 1; i <= n; i++) {
            JsonObject c = all.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", String.valueOf(100 + i));
            c.addProperty("title", (coll.equals("products") ? "加推商品" : "专题") + i);
            all.add(c);
        }
    }

    /**
     * Counts opaque white item backgrounds among the first 13 rows, the seed's three specials plus
     * ten added; the cast expects each background to be a ColorDrawable.
     */
    private static int selectedRows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < 13; i++)
            n += ((ColorDrawable) row(rv, i).findViewById(R.id.mLayout).getBackground()).getColor() == 0xFFFFFFFF ? 1 : 0;
        return n;
    }

    @Test
    public void forwardShowsTheSpecialsProductsOneAtATimeAndSharesWithTheRaise() {
        TransmitActivity a = start("1");
        RecyclerView specials = a.findViewById(R.id.mRecyclerView);
        assertEquals("纯棉印花T恤", shown(a));
        assertEquals("售价：¥99.00", text(a, R.id.mTvPrice));
        assertEquals("材质：纯棉 产地：广州 ", text(a, R.id.mTvContents));
        assertEquals("夏季服装特卖", text(row(specials, 0), R.id.mTvTitle));

        // Previous on the first product only toasts that it is already the first.
        a.findViewById(R.id.mTvLast).performClick();
        waitForToast("当前商品已是第一条");
        a.findViewById(R.id.mTvNext).performClick();
        assertEquals("修身牛仔裤", shown(a));
        // Jumping to 8 reaches the eighth product, and Next from there toasts "no more data", so
        // special 1 has eight seed products.
        jump(a, "8");
        assertEquals("针织开衫", shown(a));
        a.findViewById(R.id.mTvNext).performClick();
        waitForToast("暂无更多数据");
        // 0 is refused with a toast, "00" leaves the product unchanged, and 9, past the last
        // product, leaves the field showing 8.
        jump(a, "0");
        waitForToast("请输入正确的数字");
        jump(a, "00");
        assertEquals("针织开衫", shown(a));
        jump(a, "9");
        assertEquals("8", text(a, R.id.mEtIndex));

        // Each mode turns its own label to the theme colour: single the right one, multiple the
        // left one.
        a.findViewById(R.id.mLaySingle).performClick();
        assertEquals(a.getResources().getColor(R.color.theme_bg), ((TextView) a.findViewById(R.id.mTvRight)).getCurrentTextColor());
        a.findViewById(R.id.mLayMultiple).performClick();
        assertEquals(a.getResources().getColor(R.color.theme_bg), ((TextView) a.findViewById(R.id.mTvLeft)).getCurrentTextColor());

        a.findViewById(R.id.mBtnRaise).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mLayRaise).getVisibility());
        // The typed amount replaces the 10 preset, and 12.345 is cut to two decimals, 12.34, both
        // on the confirm button and in the shared link beside the current product's id 8.
        a.findViewById(R.id.mTv10).performClick();
        ((EditText) a.findViewById(R.id.mEditText)).setText("12.345");
        assertEquals("确认加价(12.34元)", text(a, R.id.mBtnRaises));
        a.findViewById(R.id.mBtnRaises).performClick();
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.mTvWeChat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertTrue(web.getUrl(), web.getUrl().endsWith("/h5/product.html?id=8&amount=12.34"));
        assertTrue(web.getThumb().getUrl().endsWith("/files/share_p8.png"));

        // Picking the second special loads its first product and leaves a one-character index in
        // the field.
        row(specials, 1).findViewById(R.id.mLayout).performClick();
        waitFor(() -> shown(a).equals("补水保湿面膜"));
        assertEquals(1, ((EditText) a.findViewById(R.id.mEtIndex)).getText().length());
    }

    @Test
    public void laterPagesKeepTheAskedProductAndTheChosenSpecial() {
        add("products", 15);
        add("specials", 10);
        TransmitActivity a = start("1");
        RecyclerView specials = a.findViewById(R.id.mRecyclerView);
        // Ten Next clicks from the first product reach the eleventh, past the eight seed products,
        // so it is 加推商品3 (8 + 3), and it arrives after a load, hence the wait.
        for (int i = 0; i < 10; i++) a.findViewById(R.id.mTvNext).performClick();
        waitFor(() -> shown(a).equals("加推商品3"));
        assertEquals("11", text(a, R.id.mEtIndex));
        a.findViewById(R.id.mTvLast).performClick();
        assertEquals("加推商品2", shown(a));

        // A second screen jumps straight to 23, the last product (8 + 15), without paging there.
        TransmitActivity b = start("1");
        jump(b, "23");
        waitFor(() -> shown(b).equals("加推商品15"));

        // pick special 2, then the list's end asks for the second page of specials
        row(specials, 1).findViewById(R.id.mLayout).performClick();
        row(specials, 10);
        // The wait expects 13 specials, the seed's three plus the ten added, and the checks after
        // it require the chosen row to stay the only white one.
        waitFor(() -> shown(a).equals("补水保湿面膜") && ((BaseQuickAdapter) specials.getAdapter()).getData().size() == 13);
        assertEquals(1, selectedRows(specials));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(specials, 1).findViewById(R.id.mLayout).getBackground()).getColor());
        assertEquals("补水保湿面膜", shown(a));
    }

    @Test
    public void aSpecialWithoutProductsHasNothingToShare() {
        // special 101 has no products: preselected, then picked after special 1
        add("specials", 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransmitActivity.class).putExtra("specialId", "101");
        TransmitActivity a = Robolectric.buildActivity(TransmitActivity.class, i).setup().get();
        RecyclerView specials = a.findViewById(R.id.mRecyclerView);
        // Four specials are the seed's three plus 101; with no product loaded, Transmit toasts "no
        // data".
        waitFor(() -> ((BaseQuickAdapter) specials.getAdapter()).getData().size() == 4);
        a.findViewById(R.id.mBtnTransmit).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        row(specials, 0).findViewById(R.id.mLayout).performClick();
        waitFor(() -> shown(a).equals("纯棉印花T恤"));
        row(specials, 3).findViewById(R.id.mLayout).performClick();
        // its empty page has arrived once a jump finds nothing there
        waitFor(() -> {
            jump(a, "2");
            return "暂无更多数据".equals(ShadowToast.getTextOfLatestToast());
        });
        // With nothing loaded, confirming a raise toasts "no data" and opens no share popup.
        a.findViewById(R.id.mBtnRaises).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }
}
