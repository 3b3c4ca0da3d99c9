/*
 * Refusing vertical scrolling leaves scroll gestures to the enclosing scrolling parent, while
 * spans work as in GridLayoutManager.
 */
package com.eldadex.mall.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌套在滚动布局中的网格布局：高度随内容展开，自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
