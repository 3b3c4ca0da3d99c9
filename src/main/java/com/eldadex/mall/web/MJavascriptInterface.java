/*
 * Exposes two native actions to page JavaScript: going back, which walks the web view's history or
 * finishes the hosting activity, and sharing, which hands page-supplied text and URLs to
 * ShareHelper. It holds the activity, web view and root view it was built with, plus a refresh
 * flag read and written only through its own getter and setter.
 */
package com.eldadex.mall.web;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.eldadex.mall.tool.ShareHelper;

public class MJavascriptInterface {
    private MyWebViewActivity context;
    private ScrollWebView webView;
    private View view;
    private boolean  isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public MJavascriptInterface(MyWebViewActivity context, ScrollWebView webView, View view) {
        this.context = context;
        this.webView = webView;
        this.view = view;
    }

    @JavascriptInterface
    public void AppGoBack() {
        // Bridge methods are called off the UI thread, so the history check and navigation are
        // posted to the web view; with no history left, the activity is closed instead.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    context.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void onAppShare(String title, String contents, String img_url, String link_url) {
        // The page passes contents before the link, but they are handed on with the link second.
        ShareHelper.openShare(context, view, title, link_url, contents, img_url);
    }
}
