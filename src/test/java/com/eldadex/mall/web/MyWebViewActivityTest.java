/*
 * Robolectric tests that start MyWebViewActivity with "title" and "url" extras and check what it
 * shows and loads. They read state back through the WebView's shadow: the last loaded URL, counts
 * of goBack and reload calls, and the clients the activity installed. They also check view
 * visibility and whether the activity is finishing. open() returns an activity that has already
 * gone through its lifecycle. script() returns the object the page reaches as "android", so a test
 * can call it the way page script would. signIn, online, waitFor, popup and text are inherited
 * from AppTestBase.
 */
package com.eldadex.mall.web;

import android.content.Intent;
import android.view.View;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWebViewActivityTest extends AppTestBase {
    /**
     * This address already has a query ("?id=28"), so an added user id must be joined with "&",
     * not "?".
     */
    private static final String AGREEMENT = App.HOST + "/h5/index/infomation.html?id=28";

    static MyWebViewActivity open(String title, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class).putExtra("title", title).putExtra("url", url);
        // setup() takes the activity through create, start, resume and visible, so its first page
        // load has already happened when a test reads the shadow.
        return Robolectric.buildActivity(MyWebViewActivity.class, i).setup().get();
    }

    static MJavascriptInterface script(MyWebViewActivity a) {
        // If the activity registers some other type under "android", this throws
        // ClassCastException.
        return (MJavascriptInterface) shadowOf(a.webView).getJavascriptInterface("android");
    }

    @Test
    public void showsTitleAndLoadsAddress() {
        MyWebViewActivity a = open("用户协议", AGREEMENT);
        assertEquals("用户协议", text(a, R.id.mTvTitle));
        assertEquals(AGREEMENT, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
    }

    @Test
    public void signedInAddsAppUserId() {
        signIn("7");
        // The lines below trace three cases with user id 7. The agreement URL gains
        // "&appUserID=7". ".../h5/a.html" gains "?appUserID=7". A URL that already carries
        // appUserID=3 is loaded unchanged, not rewritten to 7.
        assertEquals(AGREEMENT + "&appUserID=7", shadowOf(open("用户协议", AGREEMENT).webView).getLastLoadedUrl());
        assertEquals(App.HOST + "/h5/a.html?appUserID=7", shadowOf(open("", App.HOST + "/h5/a.html").webView).getLastLoadedUrl());
        String own = App.HOST + "/h5/a.html?appUserID=3";
        assertEquals(own, shadowOf(open("", own).webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksHistoryFirst() {
        MyWebViewActivity a = open("大家赚", AGREEMENT);
        ShadowWebView web = shadowOf(a.webView);
        // This fakes history, so the first back press must call goBack once and keep the screen
        // open. The second press, with no history, must finish the activity.
        web.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void scriptGoesBackThenClosesScreen() {
        MyWebViewActivity a = open("新兵营", AGREEMENT);
        shadowOf(a.webView).setCanGoBack(true);
        script(a).AppGoBack();
        // The result is polled rather than asserted at once, so the test holds whether AppGoBack
        // acts immediately or hands its work on to run later.
        waitFor(() -> shadowOf(a.webView).getGoBackInvocations() == 1);
        assertFalse(a.isFinishing());
        shadowOf(a.webView).setCanGoBack(false);
        script(a).AppGoBack();
        waitFor(a::isFinishing);
    }

    @Test
    public void scriptOpensSharePopupOverTheShownPage() throws Exception {
        MyWebViewActivity a = open("大家赚", AGREEMENT);
        // The popup's anchor is the page on screen, not a detached copy of its layout.
        Field anchor = MJavascriptInterface.class.getDeclaredField("view");
        anchor.setAccessible(true);
        assertTrue(((View) anchor.get(script(a))).isAttachedToWindow());
        script(a).onAppShare("好物", "快来看", App.HOST + "/files/p1.png", App.HOST + "/h5/product.html?id=1");
        assertNotNull(popup());
    }

    @Test
    public void offlineHidesPageUntilReload() {
        // Going offline before open means the first load is skipped entirely: no URL is loaded,
        // the WebView is GONE and layNoWifi is shown.
        online(false);
        MyWebViewActivity a = open("查看物流", AGREEMENT);
        assertEquals(View.GONE, a.webView.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNoWifi).getVisibility());
        assertEquals(null, shadowOf(a.webView).getLastLoadedUrl());
        online(true);
        // After going online again, reload must load the original address rather than leave the
        // page empty.
        a.findViewById(R.id.btnReload).performClick();
        assertEquals(AGREEMENT, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        a.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksStayInPageAndPullRefreshOnlyAtTop() {
        MyWebViewActivity a = open("", AGREEMENT);
        String next = App.HOST + "/h5/news.html?id=1";
        // A true result means the activity handles the link itself, and it does so by loading it
        // into the same WebView.
        assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, next));
        assertEquals(next, shadowOf(a.webView).getLastLoadedUrl());
        android.support.v4.widget.SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is enabled only at scrollY 0. At 50 px it must be off, or the gesture
        // would compete with scrolling the page.
        a.webView.scrollTo(0, 50);
        assertFalse(refresh.isEnabled());
        a.webView.scrollTo(0, 0);
        assertTrue(refresh.isEnabled());
        a.onRefresh();
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        refresh.setRefreshing(true);
        // Progress 100 must stop the spinner that a pull started.
        shadowOf(a.webView).getWebChromeClient().onProgressChanged(a.webView, 100);
        assertFalse(refresh.isRefreshing());
    }
}
