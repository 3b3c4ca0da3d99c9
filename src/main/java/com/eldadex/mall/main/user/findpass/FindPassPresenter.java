/*
 * Sends the SMS-code and password-reset requests through mModel and turns each response into a
 * view callback or a toast. Both listeners treat errCode "0" in onPushError the same as
 * onPushDataEvent, so that code counts as success even when it arrives on the error path; any
 * other code shows the server's message.
 */
package com.eldadex.mall.main.user.findpass;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class FindPassPresenter extends FindPassContract.Presenter {

    void resetPassword(Context mContext, String phone, String code, String password) {
        mModel.resetPassword(mContext, phone, code, password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                mView.resetPassword();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // errCode "0" counts as success, so the view is told the reset finished; any other
                // code shows err as a toast.
                if ("0".equals(errCode)) {
                    mView.resetPassword();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    void getSMS(Context mContext, String phone) {
        mModel.getSMS(mContext, phone, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                // The user is told the code was sent before the view starts its countdown.
                ToastUtil.showShortToast("验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule as the reset call: errCode "0" is handled as a sent code.
                if ("0".equals(errCode)) {
                    ToastUtil.showShortToast("验证码已发送至您的手机");
                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
