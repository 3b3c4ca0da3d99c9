/*
 * Vertical linear layout manager whose smoothScrollToPosition uses a scroller five times faster
 * than the default.
 */
package com.eldadex.mall.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 快速平滑滚动的列表布局
 */
public class FastScrollManger extends LinearLayoutManager {

    public FastScrollManger(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call. At 480 dpi, each pixel takes about 0.0104 ms
        // instead of 0.052 ms, so scrolling 1000 px takes about 10 ms.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 默认为 25f，值越小滚动越快
                return 5f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
