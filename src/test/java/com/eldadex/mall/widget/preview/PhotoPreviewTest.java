/*
 * Tests for the photo preview as it is reached through LookPictureUtils.priviewPhoto. open() has a
 * blank Activity call it with three picture URLs and the tapped index. It then checks that the
 * started intent targets PhotoPreviewActivity and builds that activity from the same intent.
 * shown() finds the picture on the visible pager page and solidDot() finds the position of the
 * filled indicator dot. longPress() fakes a held touch by advancing the looper clock between down
 * and up. The tests cover the starting page, dots that follow paging, a tap that closes the
 * screen, a long press that offers to save, and CircleAdapter's list growing.
 */
package com.eldadex.mall.widget.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.widget.InfoDialog;
import com.eldadex.mall.widget.preview.ui.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPreviewTest extends AppTestBase {
    private static final List<String> PICS = Arrays.asList(App.HOST + "/files/p1_1.png", App.HOST + "/files/p1_2.png", App.HOST + "/files/p1_3.png");

    private static PhotoPreviewActivity open(int tapped) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LookPictureUtils.priviewPhoto(caller, PICS, tapped);
        Intent i = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), i.getComponent().getClassName());
        PhotoPreviewActivity a = Robolectric.buildActivity(PhotoPreviewActivity.class, i).setup().get();
        // Work the activity posted during setup runs here, before the test reads the pager.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The picture of the page on screen. */
    private static View shown(PhotoPreviewActivity a) {
        ViewPager vp = a.findViewById(R.id.vp_base_app);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children laid side by side, and the visible
            // one has its left edge at scrollX. With 480 px pages on item 1, scrollX is 480 and
            // the child at left 480 is picked. The picture is that page's first child.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                return ((ViewGroup) vp.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int solidDot(PhotoPreviewActivity a) {
        RecyclerView dots = a.findViewById(R.id.mRecycle);
        // Every dot must be a laid-out child, so a missing dot fails here instead of silently
        // returning -1.
        assertEquals(PICS.size(), dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = dots.getChildAt(i).findViewById(R.id.mIvCircle);
            // A dot counts as filled when its background was created from ic_solid, as the
            // drawable's shadow records.
            if (shadowOf(dot.getBackground()).getCreatedFromResId() == R.mipmap.ic_solid) {
                return dots.getChildAdapterPosition(dots.getChildAt(i));
            }
        }
        // -1 means no dot is filled, which fails any index assertion made on the result.
        return -1;
    }

    private static void touch(View v, int action, long down) {
        // The down and up events share one downTime so the view treats them as one gesture. Both
        // land at (20, 20) inside the view, with meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 20, 20, 0));
    }

    private static InfoDialog longPress(View v) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, down);
        // This advances the main looper's clock 100 ms past the long-press timeout, so the view's
        // delayed long-press check fires before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(v, MotionEvent.ACTION_UP, down);
        // This throws ClassCastException if the latest dialog is not an InfoDialog.
        InfoDialog d = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void opensAtTappedPicturePagesAndTapCloses() {
        PhotoPreviewActivity a = open(1);
        ViewPager vp = a.findViewById(R.id.vp_base_app);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(1, solidDot(a));
        // The picture arrives asynchronously, so the test waits for a drawable before paging on.
        waitFor(() -> ((ImageView) shown(a)).getDrawable() != null);
        vp.setCurrentItem(2);
        // Idling lets the page-change handling run and rebind the dots before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, solidDot(a));
        long down = SystemClock.uptimeMillis();
        // Down then up at once stays under the long-press timeout, so it is a tap, which must
        // close the preview.
        touch(shown(a), MotionEvent.ACTION_DOWN, down);
        touch(shown(a), MotionEvent.ACTION_UP, down);
        assertTrue(a.isFinishing());
    }

    @Test
    public void dotsAddedToTheListAreCounted() {
        CircleAdapter dots = new CircleAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(0, 1)));
        dots.addList(Arrays.asList(2, 3));
        assertEquals(Arrays.asList(0, 1, 2, 3), dots.getList());
        assertEquals(4, dots.getItemCount());
    }

    @Test
    public void longPressOffersToSaveAndDoesNotClose() {
        PhotoPreviewActivity a = open(0);
        InfoDialog d = longPress(shown(a));
        assertFalse(a.isFinishing());
        assertEquals("下载图片？", ((TextView) d.findViewById(R.id.mTvDialogContent)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.mTvDialogTitle).getVisibility());
        // Cancel must only dismiss. The second long press below checks that confirming saves the
        // picture.
        d.findViewById(R.id.mBtnDialogCancel).performClick();
        assertFalse(d.isShowing());

        d = longPress(shown(a));
        assertEquals("下载", ((TextView) d.findViewById(R.id.mBtnDialogConfirm)).getText().toString());
        d.findViewById(R.id.mBtnDialogConfirm).performClick();
        assertFalse(d.isShowing());
        // String.valueOf turns "no toast yet" (null) into "null", so polling does not throw before
        // the toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        // Exactly one file in the public Pictures folder shows that confirming wrote the picture
        // once.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        assertFalse(a.isFinishing());
    }
}
