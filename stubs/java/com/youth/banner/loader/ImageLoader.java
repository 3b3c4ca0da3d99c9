// Working replacement for the youth banner's ImageLoader, written from its callers: Banner hands
// each page's ImageView with the page's picture to displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
