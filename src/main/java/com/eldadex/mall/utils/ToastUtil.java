/*
 * Shows toasts through the application context from App, so callers need no activity, but each
 * call must come from a thread with a looper.
 */
package com.eldadex.mall.utils;

import android.widget.Toast;

import com.eldadex.mall.app.App;

/**
 * 全局提示
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
