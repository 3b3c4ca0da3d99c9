/*
 * Shows a web page inside a pull-to-refresh layout, taking the title and address from the
 * launching intent and adding the stored app user ID as a query parameter. initViews must run
 * before initListeners and initData, because both use the views it looks up. initListeners
 * configures the web view and wires a chrome client, a web client and a JavaScript bridge. Pulling
 * down reloads the current page, the reload button retries the saved address, and back walks web
 * history before leaving.
 */
package com.eldadex.mall.web;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.PreferencesManager;

public class MyWebViewActivity extends BaseMVPActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public ScrollWebView webView;
    private SwipeRefreshLayout refreshLayout;
    private String url;
    /**
     * Root of the inflated layout, kept so it can be handed to the JavaScript bridge.
     */
    private View view;

    @Override
    public void setContentView() {
        view = View.inflate(mContext, R.layout.webview_layout, null);
        setContentView(view);
    }


    @Override
    public void initViews() {
        refreshLayout = getView(R.id.refresh_layout);
        webView = getView(R.id.webView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.c_333);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initListeners() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // 设置WebView单列布局
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 当单列布局状态，设置WebView缩放比例
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        // 设置WebView初始化比例
        webView.setInitialScale(1);
        // 让页面缩放到适合WebView
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持HTML5 LocalStorage
        webView.getSettings().setDomStorageEnabled(true);


        webView.setWebChromeClient(new MWebChromeClient(this, refreshLayout));

        MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(this, webView, view);
        // Page scripts reach the bridge as the global object android, for example
        // android.AppGoBack().
        webView.addJavascriptInterface(mJavascriptInterface, "android");

        // The web client receives the same bridge instance, so state set on it through one is seen
        // by the other.
        webView.setWebViewClient(new MWebViewClient(webView, this, mJavascriptInterface));




        /**
         * 只有页面滚动到顶部时才允许下拉刷新
         */
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(true);
            }

            // Any scroll turns off pull-to-refresh, and only onPageTop turns it back on, so
            // pulling down mid-page scrolls the page instead of reloading it.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(false);
            }
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");

        TextView mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        mTvTitle.setText(title);

        String url = getIntent().getStringExtra("url");

        // The ID is added only when it is non-empty and the URL lacks appUserID. With ID 42, a URL
        // without a query gets ?appUserID=42, and a URL with a query such as ?a=1 gets
        // &appUserID=42.
        if (!PreferencesManager.getInstance(mContext).getAppUserID().equals("")) {
            if (!url.contains("appUserID")) {
                if (!url.contains("?")) {
                    url += "?appUserID=" + PreferencesManager.getInstance(mContext).getAppUserID();
                } else {
                    url += "&appUserID=" + PreferencesManager.getInstance(mContext).getAppUserID();
                }
            }
        }
        // The final URL is stored so the reload button requests the same address, including the
        // ID.
        this.url = url;

        // When the connectivity check fails, the web view is hidden and any refresh spinner is
        // stopped, so nothing is loaded.
        if (this.checkedWifi()) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // reload repeats whatever page is showing, which may differ from the saved url after
        // in-page navigation.
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            // Retries the saved address with the same connectivity check that initData uses.
            case R.id.btnReload:
                if (this.checkedWifi()) {
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the activity only when no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
