package com.eldadex.mall.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.utils.GlideImageLoader;
import com.webxh.common.entity.ItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopupListSelectDialogTest extends AppTestBase {

    @Test
    public void listsChoicesHandsTheTappedOneAndCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PopupListSelectDialog d = new PopupListSelectDialog(a, a.getWindow().getDecorView(), "请选择性别",
                Arrays.asList(new ItemEntity("男"), new ItemEntity("女")), 150);
        int[] chosen = {-1};
        d.setItemClickListener((parent, view, position, id) -> chosen[0] = position);
        assertTrue(d.isShowing());
        assertEquals("请选择性别", ((TextView) d.getContentView().findViewById(R.id.textViewTitle)).getText().toString());
        ListView list = d.getContentView().findViewById(R.id.lstItem);
        assertEquals("女", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lblText)).getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals(1, chosen[0]);
        d.getContentView().findViewById(R.id.layBackground).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void bannerLoaderShowsStandInThenPicture() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GlideImageLoader loader = new GlideImageLoader(R.mipmap.icon_shopdetails_default);
        ImageView banner = new ImageView(a);
        banner.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        loader.displayImage(a, App.HOST + "/files/banner1.png", banner);
        assertEquals(R.mipmap.icon_shopdetails_default, shadowOf(banner.getDrawable()).getCreatedFromResId());
        waitFor(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() != R.mipmap.icon_shopdetails_default);
    }
}
