/*
 * Static list of open activities, shared by every caller.
 */
package com.eldadex.mall.mvp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈
 */
public class ActivityStack {
    private static final Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void popActivity(Activity activity) {
        // remove drops the first matching entry wherever it sits, not only the top one.
        activities.remove(activity);
    }
}
