/*
 * Plays one video from the launching intent's "url" extra and shows the "pic" extra as a cover
 * image until the player is ready. initListeners and initData both use the views that initViews
 * looks up, so they need it to have run first. When preparation finishes, the cover is hidden and
 * playback starts by itself, with no tap from the user. The back button in the title bar finishes
 * the activity.
 */
package com.eldadex.mall.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseActivity;
import com.eldadex.mall.utils.GlideApp;

/**
 * 播放视频：extra "url" 为视频地址，"pic" 为开始播放前显示的封面
 */
public class PlayVideoActivity extends BaseActivity {

    private VideoView mVideoView;
    private ImageView mIvCover;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_play_video);
    }

    @Override
    public void initViews() {
        mVideoView = getView(R.id.mVideoView);
        mIvCover = getView(R.id.mIvCover);
        // The MediaController gives the user play, pause and seek controls tied to this view.
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    public void initListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover is hidden only now, so it stays up while the stream buffers.
                mIvCover.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
    }

    @Override
    public void initData() {
        GlideApp.with(mContext).load(getIntent().getStringExtra("pic")).into(mIvCover);
        // Setting the URI starts preparation, and the prepared listener registered earlier then
        // starts playback.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }

    /**
     * Only the title back button does anything here; other ids fall through.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            default:
                break;
        }
    }
}
