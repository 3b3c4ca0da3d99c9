/*
 * Runs a countdown on a button, disabling it and swapping its colors while showing the seconds
 * left, then restores its label, colors and clickability when the timer ends. The caller starts it
 * with the inherited start().
 */
package com.eldadex.mall.utils;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

/**
 * 验证码倒计时工具类
 */
public class CountdownUtils extends CountDownTimer {

    private AppCompatActivity mActivity;
    private Button btn;
    private int initTvColor;
    private int setBgColor;
    private int initBgColor;
    private int setTvColor;

    /**
     * @param mActivity       上下文
     * @param millisInFuture  总时间
     * @param btn             获取验证码的按钮
     * @param initTvColor     按钮文字颜色
     * @param initBgColor     按钮初始化背景颜色
     * @param setTvColor      点击后文字颜色
     * @param setBgColor      点击后背景颜色
     */
    public CountdownUtils(AppCompatActivity mActivity, long millisInFuture, Button btn, int initTvColor, int initBgColor, int setTvColor, int setBgColor) {
        // Ticks every 1000 ms; the color arguments are resource ids, with text colors resolved
        // through getColor and backgrounds set as drawable resources.
        super(millisInFuture, 1 * 1000);
        this.mActivity = mActivity;
        this.btn = btn;
        this.initTvColor = initTvColor;
        this.initBgColor = initBgColor;
        this.setTvColor = setTvColor;
        this.setBgColor = setBgColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // UI updates are skipped once the activity is finishing, because the timer keeps running
        // after the screen closes.
        if(!mActivity.isFinishing()){
            btn.setClickable(false);
            btn.setTextColor(mActivity.getResources().getColor(setTvColor));
            btn.setBackgroundResource(setBgColor);
            // Integer division drops the fraction, so 59,400 ms left shows "59s".
            btn.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (!mActivity.isFinishing()) {
            btn.setText("获取验证码");
            btn.setTextColor(mActivity.getResources().getColor(initTvColor));
            btn.setBackgroundResource(initBgColor);
            btn.setClickable(true);
        }
    }
}
