/*
 * Reports each scroll change to a listener as one of three cases: at the very top, at the bottom,
 * or somewhere in between.
 */
package com.eldadex.mall.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动到顶部/底部的 WebView
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 页面内容高度（按当前缩放）与已滚动到的位置
        float contentHeight = getContentHeight() * getScale();
        // This is the bottom edge of the visible area in content pixels.
        float scrolledHeight = getHeight() + getScrollY();
        // Top is checked first, so a page shorter than the view, which also meets the bottom test,
        // reports as top. Less than one pixel left counts as the bottom; for example, content
        // 3000, view 1000 and scrollY 2000 leave 0.
        if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight - scrolledHeight < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
