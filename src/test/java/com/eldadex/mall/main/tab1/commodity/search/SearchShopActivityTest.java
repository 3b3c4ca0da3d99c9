/*
 * Robolectric tests for the search screen, which lists products whose titles match a keyword from
 * the test server and shows a first page of all products when the keyword is empty. One test
 * checks that the keyboard's search action and the search button filter the same way, and that a
 * row's favourite toggle writes to the signed-in user's follows. The other checks that the rows'
 * countdowns stop once the activity is destroyed.
 */
package com.eldadex.mall.main.tab1.commodity.search;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class SearchShopActivityTest extends AppTestBase {

    private static BaseQuickAdapter<ProductEntity, ?> adapter(SearchShopActivity a) {
        return (BaseQuickAdapter<ProductEntity, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void emptyKeywordListsAllAndBothSearchKeysFilter() {
        SearchShopActivity a = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        waitFor(() -> adapter(a).getData().size() > 0);
        // An empty keyword gives a full first page of 10 products.
        assertEquals(10, adapter(a).getData().size());

        EditText search = a.findViewById(R.id.mEtSearch);
        search.setText("口红");
        // The keyboard's search action runs the same query as the mTvSearch button used below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter(a).getData().size() == 1);
        assertEquals("水润口红", adapter(a).getItem(0).getTitle());

        search.setText("收纳");
        a.findViewById(R.id.mTvSearch).performClick();
        waitFor(() -> adapter(a).getData().size() == 2);
        assertEquals("真空收纳袋", adapter(a).getItem(0).getTitle());
        assertEquals("桌面收纳盒", adapter(a).getItem(1).getTitle());

        // the row's favourite toggle (Home's rows hide it)
        signIn("1");
        // Row 0 after the 收纳 search is product 20, so its tap appends "20" to user 1's follows of
        // ["2","17"].
        row(a.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.mLayCollect).performClick();
        waitFor(() -> find("users", "user_id", "1").get("follows").toString().equals("[\"2\",\"17\",\"20\"]"));
    }

    @Test
    public void leavingEndsTheCountdown() throws Exception {
        ActivityController<SearchShopActivity> c = Robolectric.buildActivity(SearchShopActivity.class).setup();
        waitFor(() -> adapter(c.get()).getData().size() > 0);
        // Takes the first product with a positive countdown; the screen lowers count_down_time on
        // the entity itself, so the test reads the field directly.
        ProductEntity special = adapter(c.get()).getData().stream().filter(p -> p.getCount_down_time() > 0).findFirst().get();
        long start = special.getCount_down_time();
        waitFor(() -> special.getCount_down_time() < start);
        c.pause().stop().destroy();
        // 1.5 seconds lets a tick already under way land; after that, the value must stay the same
        // for 2.5 seconds.
        Thread.sleep(1500);
        long left = special.getCount_down_time();
        Thread.sleep(2500);
        assertEquals(left, special.getCount_down_time());
    }
}
