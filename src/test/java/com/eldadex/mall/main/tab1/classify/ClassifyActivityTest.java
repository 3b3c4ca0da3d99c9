/*
 * Robolectric tests for the category screen, which shows a list of root categories beside a grid
 * of the selected root's children, both loaded from the test server's seeded categories. Each test
 * calls start() first, and start() waits until the grid shows the first root's children, so every
 * check begins from a loaded screen. Rows are read through row(), which waits until the
 * RecyclerView has bound a holder at that position. The tests cover switching roots and moving the
 * selection marker, a root with no children, the intent that opens a product list, and how that
 * list's result and App.isBackHome decide whether the screen finishes.
 */
package com.eldadex.mall.main.tab1.classify;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.main.tab1.commodity.CommodityActivity;
import com.eldadex.mall.main.tab1.commodity.search.SearchShopActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyActivityTest extends AppTestBase {
    /**
     * Set by start(); every helper reads views through it, so start() must run before any helper
     * in a test.
     */
    private ClassifyActivity classify;

    private RecyclerView list(int id) {
        return classify.findViewById(id);
    }

    private String names(int id) {
        StringBuilder b = new StringBuilder();
        // Joins each adapter item's category_name with single spaces, so two children give "女装
        // 男装", and an empty adapter gives "" after the trim.
        for (Object c : ((BaseQuickAdapter) list(id).getAdapter()).getData()) b.append(((CategoryEntity) c).getCategory_name()).append(' ');
        return b.toString().trim();
    }

    private View row(int id, int i) {
        // Holders exist only once the list has laid out that position; without this wait the next
        // line could dereference a null holder.
        waitFor(() -> list(id).findViewHolderForAdapterPosition(i) != null);
        return list(id).findViewHolderForAdapterPosition(i).itemView;
    }

    private void start() {
        classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        // The grid fills only after the roots arrive, so waiting on the first root's children
        // means both lists are loaded.
        waitFor(() -> names(R.id.mSubRecyclerView).equals("女装 男装"));
    }

    @Test
    public void rootsLoadWithTheFirstRootsChildrenAndAnotherRootLoadsItsOwn() {
        start();
        assertEquals("分类", text(classify, R.id.mTvTitle));
        assertEquals("服装 美妆 食品 家居", names(R.id.mRootRecyclerView));
        // The mView marker flags the selected root, and the first root starts out selected.
        assertEquals(View.VISIBLE, row(R.id.mRootRecyclerView, 0).findViewById(R.id.mView).getVisibility());
        row(R.id.mRootRecyclerView, 1).performClick();
        waitFor(() -> names(R.id.mSubRecyclerView).equals("护肤 彩妆"));
        // Selecting root 1 hides the marker on root 0 as INVISIBLE, not GONE, so the row keeps its
        // space.
        assertEquals(View.INVISIBLE, row(R.id.mRootRecyclerView, 0).findViewById(R.id.mView).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.mRootRecyclerView, 1).findViewById(R.id.mView).getVisibility());
        // Switching roots reloads only the child grid; the root list still holds the same four
        // entries.
        assertEquals("服装 美妆 食品 家居", names(R.id.mRootRecyclerView));
    }

    @Test
    public void aRootWithNoChildrenLeavesTheGridEmpty() {
        // Adds a fifth root (parent_id "0") to the server data before the screen starts, so it
        // lands at position 4, and no category names id 50 as its parent.
        JsonObject root = new JsonObject();
        root.addProperty("id", "50");
        root.addProperty("parent_id", "0");
        root.addProperty("category_name", "数码");
        server.db().getAsJsonArray("categories").add(root);
        start();
        row(R.id.mRootRecyclerView, 4).performClick();
        // names() gives "" only when the adapter is empty, so this passes only if the previous
        // root's children were cleared, not kept.
        waitFor(() -> names(R.id.mSubRecyclerView).isEmpty());
    }

    @Test
    public void childOpensTheProductListOfItsCategory() {
        start();
        row(R.id.mSubRecyclerView, 1).performClick();
        // The product list is started for a result with request code 1001, so the classify screen
        // later gets its answer through receiveResult.
        ShadowActivity.IntentForResult open = shadowOf(classify).getNextStartedActivityForResult();
        assertEquals(1001, open.requestCode);
        assertEquals(CommodityActivity.class.getName(), open.intent.getComponent().getClassName());
        // category_id carries the selected root's id ("10", the first root) and sub_category_id
        // the tapped child's id ("12", the second child 男装), which also supplies the title.
        assertEquals("10", open.intent.getStringExtra("category_id"));
        assertEquals("12", open.intent.getStringExtra("sub_category_id"));
        assertEquals("男装", open.intent.getStringExtra("title"));
        classify.findViewById(R.id.mIvSearch).performClick();
        assertEquals(SearchShopActivity.class.getName(), shadowOf(classify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListResultClosesOnlyWhenItAsksToGoHome() {
        start();
        row(R.id.mSubRecyclerView, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(classify).getNextStartedActivityForResult();
        // While App.isBackHome is not "0", an OK result from the product list leaves this screen
        // open.
        shadowOf(classify).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertFalse(classify.isFinishing());
        App.isBackHome = "0";
        // With the flag at "0", the same result finishes the screen with RESULT_OK, and the screen
        // puts the flag back to "1".
        shadowOf(classify).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(classify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(classify).getResultCode());
        assertEquals("1", App.isBackHome);
    }
}
