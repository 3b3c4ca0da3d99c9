/*
 * Exercises the picture share screen as the feed starts it. The feed post's cover opens the screen
 * with the post's picture list and text. The screen preselects at most nine pictures, keeps the
 * count in its title, and refuses a tenth or an empty choice. On confirm it starts a system
 * chooser wrapping a multiple-item send of the chosen pictures and the text, then finishes.
 */
package com.eldadex.mall.main.tab2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab2.dynamic.DynamicActivity;
import com.eldadex.mall.widget.preview.ui.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransmitActivityTest extends AppTestBase {

    /** The feed post's cover hands the post's pictures and text to the picture share. */
    private TransmitActivity fromFeed(int pictures) {
        // Sets the number of pictures on the first stored post, which the feed shows at row 2; the
        // intent caught from its cover is then used to start the share screen.
        server.db().getAsJsonArray("news").get(0).getAsJsonObject().addProperty("pics", pictures);
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecyclerView posts = feed.findViewById(R.id.mRecyclerView);
        // More than two items are needed so that row 2 exists.
        waitFor(() -> posts.getAdapter().getItemCount() > 2);
        row(posts, 2).findViewById(R.id.mIvCover).performClick();
        Intent share = shadowOf(feed).getNextStartedActivity();
        assertEquals(pictures, share.getStringArrayListExtra("list").size());
        assertEquals("夏季服装特卖火热进行中，快来选购吧！", share.getStringExtra("msg"));
        return Robolectric.buildActivity(TransmitActivity.class, share).setup().get();
    }

    private static void tap(RecyclerView grid, int pos, int id) {
        row(grid, pos).findViewById(id).performClick();
    }

    @Test
    public void atMostNineOfTheGivenPicturesAreChosenAndHandedToTheShare() {
        TransmitActivity a = fromFeed(11);
        RecyclerView grid = a.findViewById(R.id.mRecyclerView);
        // Eleven pictures are given, but only nine start out chosen, so the title shows 9.
        assertEquals("下一步(9)", text(a, R.id.mTvEditTitle));
        // With nine already chosen, picking the eleventh is refused with a toast; freeing one
        // first lets it be picked and the count stays 9.
        tap(grid, 10, R.id.mIvSelect);
        waitForToast("最多只能转发九张图片");
        tap(grid, 0, R.id.mIvSelect);
        tap(grid, 10, R.id.mIvSelect);
        assertEquals("下一步(9)", text(a, R.id.mTvEditTitle));
        // Tapping a picture itself, not its check mark, opens the photo preview.
        tap(grid, 3, R.id.mIvImgItem);
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.mTvEditTitle).performClick();
        waitFor(a::isFinishing);
        // The started intent is a chooser; the actual send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(9, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("夏季服装特卖火热进行中，快来选购吧！", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noneChosenIsRefused() {
        TransmitActivity a = fromFeed(2);
        RecyclerView grid = a.findViewById(R.id.mRecyclerView);
        // Both pictures start chosen, so tapping each check mark once leaves none chosen.
        tap(grid, 0, R.id.mIvSelect);
        tap(grid, 1, R.id.mIvSelect);
        assertEquals("下一步(0)", text(a, R.id.mTvEditTitle));
        a.findViewById(R.id.mTvEditTitle).performClick();
        // Confirming with nothing chosen only toasts and the screen stays open; the back arrow
        // finishes it.
        waitForToast("至少要选择一张图片");
        assertFalse(a.isFinishing());
        a.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(a.isFinishing());
    }
}
