/*
 * Watches each global layout pass of a view and compares the window's visible frame with the root
 * view's height to tell when the soft keyboard opens or closes. isOpen remembers the last state,
 * so each listener method fires only on a change, not on every layout pass.
 */
package com.eldadex.mall.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起
 */
public class ScreenUtil {

    private Activity mActivity;
    private boolean isOpen = false;

    public ScreenUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 可见区域比整个窗口矮出四分之一以上时视为软键盘弹出
     */
    public void observeInputlayout(final View view, final OnInputActionListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View decorView = mActivity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getRootView().getHeight();
                // For example, with a root height of 2000 and a visible bottom of 1400, 600 pixels
                // are hidden, which is more than 500, so the keyboard counts as open.
                boolean open = height - rect.bottom > height / 4;
                if (open != isOpen) {
                    isOpen = open;
                    if (open) {
                        listener.onOpen();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public interface OnInputActionListener {
        void onOpen();

        void onClose();
    }
}
