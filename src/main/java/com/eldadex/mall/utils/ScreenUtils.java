/*
 * Reads the pixel size from the system resources, so the values are the device display metrics
 * rather than any one window's size.
 */
package com.eldadex.mall.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
