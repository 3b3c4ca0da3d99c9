// Working replacement for com.webxh.common's SystemBarTintManager, written from its callers: they
// only read the status bar height through getConfig().
package com.webxh.common.service;

import android.app.Activity;
import android.content.res.Resources;

public class SystemBarTintManager {
    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        /** Height of the status bar in pixels. */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
