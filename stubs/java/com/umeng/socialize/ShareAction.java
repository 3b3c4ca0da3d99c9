// Plain stand-in for the Umeng share SDK (not rebuilt; it lets the code run): no share platform
// is reachable here, so share() reports onStart then onError to the listener, never a success.
// The one extra: the last ShareAction shared is kept in ShareAction.last, so a test can read what
// was handed over (platform and media).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    public static ShareAction last;

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** media: a UMWeb or a UMImage. */
    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public void share() {
        last = this;
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable("分享服务不可用"));
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public Object getMedia() {
        return media;
    }
}
