// Working replacement for the camera SDK's ScreenUtils, written from its callers: screen size in
// pixels.
package com.muzhi.camerasdk.library.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
