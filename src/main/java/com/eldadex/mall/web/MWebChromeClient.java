/*
 * Ends the swipe-refresh spinner when the reported progress reaches 100, so a pull-to-refresh
 * reload shows the spinner only while the page loads.
 */
package com.eldadex.mall.web;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成时停止下拉刷新动画
 */
public class MWebChromeClient extends WebChromeClient {

    private SwipeRefreshLayout refreshLayout;

    public MWebChromeClient(MyWebViewActivity context, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            refreshLayout.setRefreshing(false);
        }
    }
}
