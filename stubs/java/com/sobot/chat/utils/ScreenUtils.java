// Working replacement for the Sobot SDK's ScreenUtils, written from its callers: screen width in
// pixels.
package com.sobot.chat.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
