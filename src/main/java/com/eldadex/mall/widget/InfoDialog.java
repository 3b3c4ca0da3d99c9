/*
 * Dialog whose layout supplies a title, a content text, and cancel and confirm buttons. Button
 * clicks are forwarded to DialogInterface listeners with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 * Neither button dismisses the dialog by itself, so closing it is up to the listeners. Setting
 * AllowBack to false swallows the back key.
 */
package com.eldadex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldadex.mall.R;

/**
 * 提示对话框：标题、内容、取消和确认按钮
 */
public class InfoDialog extends Dialog {
    /**
     * Read on each back press, so it can be changed while the dialog is showing.
     */
    public boolean AllowBack = true;
    private TextView mTvTitle, mTvContent;
    private Button mBtnCancel, mBtnConfirm;
    private DialogInterface.OnClickListener cancelListener, confirmListener;

    /**
     * Any layout passed here must contain all four view ids looked up below.
     */
    public InfoDialog(Context context, int style, int layout) {
        super(context, style);
        setContentView(layout);
        mTvTitle = (TextView) findViewById(R.id.mTvDialogTitle);
        mTvContent = (TextView) findViewById(R.id.mTvDialogContent);
        mBtnCancel = (Button) findViewById(R.id.mBtnDialogCancel);
        mBtnConfirm = (Button) findViewById(R.id.mBtnDialogConfirm);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so they can be set after construction.
                if (cancelListener != null) {
                    cancelListener.onClick(InfoDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(InfoDialog.this, BUTTON_POSITIVE);
                }
            }
        });
    }

    public InfoDialog(Context context, String title, String content) {
        // Convenience form with the app's default style and layout that fills in the title and
        // content at once.
        this(context, R.style.dialogStyle, R.layout.layout_update_ver);
        setTitle(title);
        setContent(content);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setTitleViible(boolean visible) {
        mTvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelGone(boolean gone) {
        mBtnCancel.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setCancelButtonText(String text) {
        mBtnCancel.setText(text);
    }

    public void setConfirmButtonText(String text) {
        mBtnConfirm.setText(text);
    }

    public void setCancelButtonClickListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmButtonClickListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !AllowBack) {
            // Returning true consumes the back key, so the dialog stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
