/*
 * Common base for screens. onCreate fixes the setup order: content view, system bar tint and input
 * manager, then initViews, initListeners and initData. The activity is kept in ActivityStack from
 * creation to destruction. The class also drives an optional overlay with id layLoadingInfo, whose
 * three panels show loading, no network or no data. Resume and pause are forwarded to the push and
 * analytics SDKs.
 */
package com.eldadex.mall.mvp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.webxh.common.service.SystemBarTintManager;
import com.webxh.common.tool.UtilHelper;

public abstract class BaseActivity extends AppCompatActivity {

    protected static final String TAG = BaseActivity.class.getSimpleName();
    public SystemBarTintManager barTintManager;
    public InputMethodManager inputMethodManager;
    /**
     * Updated only by checkedWifi, and only when the overlay exists. Otherwise it keeps its
     * previous value, which starts as false.
     */
    public boolean isHaveIntnet;
    protected Context mContext;
    /**
     * Overlay found by the latest checkedWifi, startLoading or showNodata call. stopLoading uses
     * this cached reference without looking it up again.
     */
    View mWaitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the input manager lookup below and subclass code rely on it.
        mContext = this;
        ActivityStack.addActivity(this);
        // The layout is set before initViews so getView lookups there can find the widgets.
        setContentView();
        barTintManager = new SystemBarTintManager(this);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate so the stack only holds activities that have not
        // been destroyed.
        ActivityStack.popActivity(this);
    }

    /**
     * The cast is unchecked: a wrong target type throws ClassCastException at the caller's
     * assignment, and an unknown id yields null.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }


    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    /**
     * 检查网络
     */
    public boolean checkedWifi() {

        // The return value reflects connectivity even when the layout has no overlay.
        boolean isHave = UtilHelper.IsHaveInternet(getApplicationContext());
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            if (!isHave) {
                mWaitView.setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
                isHaveIntnet = false;
            } else {
                // With connectivity the three panels are hidden, but the overlay's own visibility
                // is left unchanged.
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
                isHaveIntnet = true;
            }
        }
        return isHave;
    }


    /**
     * 开始加载
     */
    protected void startLoading() {
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            mWaitView.setVisibility(View.VISIBLE);
            // The imgLoading drawable must implement Animatable, otherwise the cast below throws.
            mWaitView.findViewById(R.id.layLoading).setVisibility(View.VISIBLE);
            mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
            mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable())
                    .start();
        }
    }

    /**
     * 停止加载
     */
    protected void stopLoading() {
        // Acts only on an overlay cached by an earlier lookup; if none was found, nothing happens.
        if (mWaitView != null) {
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).stop();
            mWaitView.setVisibility(View.GONE);
        }
    }

    protected void showNodata(int listCount) {
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            // Any positive count hides the overlay. Zero or a negative count shows the no-data
            // panel.
            if (listCount > 0) {
                mWaitView.setVisibility(View.GONE);
            } else {
                mWaitView.setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls below so the push and analytics SDKs see each resume and
        // pause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
