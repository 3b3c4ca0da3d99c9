/*
 * Replaces the height spec with the largest AT_MOST size a MeasureSpec can hold. Every item is
 * then measured and laid out, which lets an outer scrolling parent do the scrolling.
 */
package com.eldadex.mall.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套在滚动布局中的列表：测量出全部条目的高度
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
