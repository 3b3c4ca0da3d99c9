package com.eldadex.mall.main.tab3;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab3.settlement.SettlementActivity;
import com.eldadex.mall.utils.ButtonUtils;
import com.eldadex.mall.widget.InfoDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarTest extends AppTestBase {

    private ShopCarActivity open() {
        signIn("1");
        ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class, new Intent().putExtra("back", "back")).setup().get();
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        return a;
    }

    @Test
    public void cart() throws Exception {
        addCart("2", "13", 2);
        addCart("3", "15", 1);
        ShopCarActivity a = open();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        assertEquals(3, rv.getAdapter().getItemCount() - 1);
        assertEquals("芒果干", text(row(rv, 0), R.id.mTvTitle));
        click(row(rv, 1), R.id.mIvAdd);
        waitFor(() -> "3".equals(text(row(rv, 1), R.id.mTvTotalNumber)));
        assertEquals(3, cartCount("2"));
        click(row(rv, 1), R.id.mIvSubtract);
        waitFor(() -> "2".equals(text(row(rv, 1), R.id.mTvTotalNumber)));
        assertEquals(2, cartCount("2"));
        click(row(rv, 0), R.id.mIvSelect);
        click(row(rv, 1), R.id.mIvSelect);
        assertEquals("164.0", text(a.getWindow().getDecorView(), R.id.mTvAllMoney));
        assertEquals("去结算(3)", text(a.getWindow().getDecorView(), R.id.mTvSettlemen));
    }

    private void addCart(String id, String product, int count) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("user_id", "1");
        c.addProperty("product_id", product);
        c.addProperty("sku", "");
        c.addProperty("count", count);
        server.db().getAsJsonArray("carts").add(c);
    }

    private int cartCount(String id) {
        for (JsonElement e : server.db().getAsJsonArray("carts"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("count").getAsInt();
        return 0;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) throws Exception {
        Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        root.findViewById(id).performClick();
        waitFor(() -> true);
    }
}
