package com.eldadex.mall.main.tab1.commodity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommodityActivityTest extends AppTestBase {

    /** Lays the list out so the rows (and the load-more footer) are bound, then returns the row's view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static CommodityActivity start(String recommend, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class);
        if (recommend != null) intent.putExtra("recommend", recommend).putExtra("title", title);
        return Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
    }

    private static BaseQuickAdapter<?, ?> adapter(CommodityActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void listsByRecommendationWithBadgeAndRowActions() {
        signIn("1");
        CommodityActivity a = start("1", "必推品");
        waitFor(() -> adapter(a).getData().size() > 0);
        assertEquals("必推品", ((TextView) a.findViewById(R.id.mTvTitle)).getText().toString());
        // Products recommended "1" in the seed: 1, 2, 7, 9, 13, 17, 23.
        assertEquals(7, adapter(a).getData().size());
        assertEquals("1", ((TextView) a.findViewById(R.id.mTvMsg)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mTvMsg).getVisibility());

        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        row(rv, 1).findViewById(R.id.mLayout).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));

        row(rv, 0).findViewById(R.id.mLayAddShopCar).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("id"));
        assertEquals("1", add.getStringExtra("isadd"));
    }

    @Test
    public void loadMoreFetchesTheNextPagesUntilTheLast() {
        CommodityActivity a = start(null, null);
        waitFor(() -> adapter(a).getData().size() > 0);
        assertEquals(10, adapter(a).getData().size());
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        row(rv, 10);
        waitFor(() -> adapter(a).getData().size() == 20);
        row(rv, 20);
        waitFor(() -> adapter(a).getData().size() == 25);
        row(rv, 25);
        waitFor(() -> "没有更多了".equals(((TextView) row(rv, 25)).getText().toString()));
        assertEquals(25, adapter(a).getData().size());
    }

    @Test
    public void rowActionsAskForSignInFirst() {
        CommodityActivity a = start("2", "上新啦");
        waitFor(() -> adapter(a).getData().size() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.mTvMsg).getVisibility());
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        for (int id : new int[]{R.id.mLayTransmit, R.id.mLayAddShopCar, R.id.mLayChat}) {
            row(rv, 0).findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
