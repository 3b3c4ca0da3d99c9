// Working replacement for com.webxh.common's ScreenSizeUtil, written from its callers.
package com.webxh.common.tool;

import android.content.Context;

public class ScreenSizeUtil {
    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
