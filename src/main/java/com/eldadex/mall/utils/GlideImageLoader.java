/*
 * Adapts Glide to the banner widget's image loader, so each slide loads from its path and shows
 * one resource both while loading and on failure.
 */
package com.eldadex.mall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.eldadex.mall.app.App;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner - Glide适配器
 *
 */

public class GlideImageLoader extends ImageLoader {
    private int resourceId = 0;

    /**
     * @param resourceId 异常时占位图片
     */
    public GlideImageLoader(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the application context instead of the passed one, so loads are not tied to the
        // calling screen's lifecycle.
        GlideApp.with(App.app)
                .load(path)
                .error(resourceId)
                .placeholder(resourceId)
                .into(imageView);
    }


}
