// Plain stand-in for the Umeng share SDK (not rebuilt; it lets the code run): a picture to share,
// kept by its URL or path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
