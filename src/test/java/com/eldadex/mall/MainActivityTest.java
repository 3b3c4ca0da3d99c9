package com.eldadex.mall;

import android.widget.ImageView;

import com.eldadex.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(R.mipmap.icon_nav1_select, shadowOf(((ImageView) main.findViewById(R.id.lblMenu1)).getDrawable()).getCreatedFromResId());
        assertEquals("nav1", main.getTabHost().getCurrentTabTag());
    }
}
