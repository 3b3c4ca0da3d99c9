/*
 * Loads each link routed to this callback inside the same ScrollWebView and returns true, so the
 * link is not handed to another app.
 */
package com.eldadex.mall.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接仍在当前 WebView 中打开
 */
public class MWebViewClient extends WebViewClient {

    private ScrollWebView webView;

    public MWebViewClient(ScrollWebView webView, MyWebViewActivity context, MJavascriptInterface javascriptInterface) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.loadUrl(url);
        return true;
    }
}
