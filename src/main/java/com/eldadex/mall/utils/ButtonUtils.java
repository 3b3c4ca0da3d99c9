/*
 * Throttles clicks across the whole app through one shared timestamp.
 */
package com.eldadex.mall.utils;

/**
 * 防止快速点击事件
 */
public class ButtonUtils {
    private static long lastClickTime = 0;
    public static final int DELAY = 500;
    /**
     * 判断短时间内是否点击多次
     * 0.5秒只能点击一次
     * @return  true=允许点击 false=短时间内多次点击
     */
    public static boolean isNotFastClick(){
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        // The gap must be strictly more than 500 ms: clicks at 1000 and 1400 give true then false,
        // and since a rejected click keeps the old time, a click at 1501 passes.
        if (currentTime - lastClickTime > DELAY) {
            flag = true;
            lastClickTime = currentTime;
        }
        return flag;
    }
}
