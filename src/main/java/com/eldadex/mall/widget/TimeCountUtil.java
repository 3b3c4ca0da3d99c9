package com.eldadex.mall.widget;

import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.eldadex.mall.R;

/**
 * Countdown that locks a button while it runs. Each tick disables and greys the button and shows
 * the whole seconds left; on finish the button's fixed label, colours and clickability are
 * restored. Both callbacks skip all work once the activity is finishing.
 */
public class TimeCountUtil extends CountDownTimer {
    private Button btn;
    private AppCompatActivity appCompatActivity;

    /**
     * Both durations are in milliseconds, and nothing runs until start() is called on the
     * instance.
     */
    public TimeCountUtil(AppCompatActivity appCompatActivity, long millisInFuture, long countDownInterval, Button btn) {
        // 参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        this.appCompatActivity = appCompatActivity;
        this.btn = btn;
    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        if (!appCompatActivity.isFinishing()) {
            btn.setText("获取验证码");
            btn.setTextColor(appCompatActivity.getResources().getColor(R.color.c_333));
            btn.setBackgroundResource(R.color.app_bg);
            btn.setClickable(true);
        }
    }

    //计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        if (!appCompatActivity.isFinishing()) {
            btn.setClickable(false);
            btn.setTextColor(appCompatActivity.getResources().getColor(R.color.c_666));
            btn.setBackgroundResource(R.color.cAAA);
            // Integer division drops the fraction, so 59,400 ms left shows as 59s.
            btn.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
