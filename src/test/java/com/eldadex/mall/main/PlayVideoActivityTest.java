/*
 * Starts PlayVideoActivity with url and pic extras and checks through ShadowVideoView that the
 * video view gets exactly that URI. It also checks that the cover image shows until the prepared
 * callback runs, then hides as playback starts, and that the title back button finishes the
 * screen.
 */
package com.eldadex.mall.main;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayVideoActivityTest extends AppTestBase {

    @Test
    public void playsTheGivenAddress() {
        String url = App.HOST + "/files/v1.mp4";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("url", url).putExtra("pic", App.HOST + "/files/p1.png");
        PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class, i).setup().get();
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.mVideoView));
        assertEquals(url, video.getVideoURIString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mIvCover).getVisibility());
        // The prepared listener is called by hand with a null MediaPlayer, so this passes only
        // while the activity's listener does not touch its argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, a.findViewById(R.id.mIvCover).getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        a.findViewById(R.id.mIvTitleBack).performClick();
        assertTrue(a.isFinishing());
    }
}
