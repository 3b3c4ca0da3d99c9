/*
 * Exercises the news feed screen against the test server. One test checks how a post's pictures,
 * comments, preview, interaction link and share popup appear. The other pages the feed: a second
 * page is requested, fails while the server is stopped, and is then retried. It also checks that
 * an offline refresh keeps the posts already loaded.
 */
package com.eldadex.mall.main.tab2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.main.tab2.dynamic.DynamicActivity;
import com.eldadex.mall.main.tab2.dynamic.interact.InteractActivity;
import com.eldadex.mall.widget.preview.ui.PhotoPreviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicActivityTest extends AppTestBase {

    @Test
    public void feedShowsPostsWithPicturesCommentsPreviewShareAndComments() {
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // Waits for more than one item, meaning the posts have arrived.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        assertEquals("动态", text(a, R.id.mTvTitle));

        // newest first: news 3 (no pictures, no comments), news 2, news 1 (3 pictures, 2 comments)
        View post = row(rv, 2);
        assertEquals("夏季特卖开始啦", text(post, R.id.mTvTitle));
        // The count label shows the post's number of comments followed by the unit, "2条" for the
        // two comments.
        assertEquals("2条", text(post, R.id.mTvNum));
        RecyclerView comments = post.findViewById(R.id.mRecyclerView1);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, post.findViewById(R.id.mLayAll).getVisibility());
        RecyclerView pics = post.findViewById(R.id.mRecyclerView);
        assertEquals(3, pics.getAdapter().getItemCount());
        row(pics, 1).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        post.findViewById(R.id.mLayInteract).performClick();
        Intent interact = shadowOf(a).getNextStartedActivity();
        assertEquals(InteractActivity.class.getName(), interact.getComponent().getClassName());
        // The interaction screen gets the post's id as news_id, "1" for this post.
        assertEquals("1", interact.getStringExtra("news_id"));

        post.findViewById(R.id.mLayTranspond).performClick();
        View share = popup();
        assertNotNull(share);
        share.findViewById(R.id.mTvWeChatCircle).performClick();
        // The moments share sends the post's first picture as an image.
        assertTrue(((UMImage) ShareAction.last.getMedia()).getUrl().endsWith("/files/n1.png"));
        share.findViewById(R.id.mTvCopy).performClick();
        // Copy puts the post's title first, followed by a newline, on the clipboard.
        assertTrue(clip().startsWith("夏季特卖开始啦\n"));

        // a post without pictures shows no empty tile and no comment footer
        View plain = row(rv, 0);
        assertEquals("分享赚钱攻略", text(plain, R.id.mTvTitle));
        // A post with no pictures gets no adapter on its picture grid at all, rather than an empty
        // one.
        assertNull(((RecyclerView) plain.findViewById(R.id.mRecyclerView)).getAdapter());
        assertEquals(View.GONE, plain.findViewById(R.id.mLayAll).getVisibility());
    }

    /** 10 more posts: 13 in all, two pages. */
    private void moreNews() {
        JsonArray news = server.db().getAsJsonArray("news");
        for (int i = 0; i < 10; i++) {
            JsonObject n = news.get(2).getAsJsonObject().deepCopy();
            n.addProperty("id", String.valueOf(10 + i));
            news.add(n);
        }
    }

    @Test
    public void laterPagesAppendAFailedOneIsRetriedAndOfflineRefreshKeepsThePosts() throws Exception {
        moreNews();
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);

        // page 2 fails while the server is gone: the posts stay, and the retry asks for page 2
        server.stop();
        // Reaching position 10, just past the first ten posts, puts the load-more footer in view
        // and starts the page-2 request.
        row(rv, 10);
        // The wait also ends if the data size changes, so an unexpected append fails the assertion
        // below instead of waiting on the retry text.
        waitFor(() -> adapter.getData().size() != 10 || ((TextView) row(rv, 10)).getText().toString().equals("加载失败，点击重试"));
        assertEquals(10, adapter.getData().size());
        // Restarts the server on the port taken from App.HOST so the app's requests reach it
        // again, then adds the extra posts to its data again.
        server = MallServer.start(new URL(App.HOST).getPort());
        moreNews();
        // Tapping the failed footer retries page 2; bringing position 10 into view again lets the
        // appended rows bind.
        row(rv, 10).performClick();
        row(rv, 10);
        waitFor(() -> adapter.getData().size() == 13);

        online(false);
        // With the network offline, a pull-to-refresh shows the network toast and the no-network
        // layout, and leaves the 13 loaded posts in the adapter.
        a.onRefresh();
        waitForToast("您的网络不太畅通，请检查网络！");
        assertEquals(13, adapter.getData().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNoWifi).getVisibility());
    }
}
