/*
 * Bridges the registration screen's requests to RegisterModel and turns the listener results into
 * view calls or toasts. Registration and SMS requests treat an error callback whose code is "0"
 * the same as success, so the view advances in either case; any other code shows the server's
 * error text.
 */
package com.eldadex.mall.main.user.register;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class RegisterPresenter extends RegisterContract.Presenter {


    @Override
    void register(final Context context, String open_id, String type, String phone, String code,
                  String password) {
        // With the raw listener, data arrives as Object and is ignored; only the fact of the
        // callback matters.
        mModel.register(context, open_id, type, phone, code, password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.register();
            }

            @Override
            public void onPushError(String err, String errCode) {
                if ("0".equals(errCode)){
                    mView.register();
                }else
                    ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void login(final Context context, String phone, String password) {
        mModel.login(context, phone, password, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                // Here the view is told first and the user is stored afterwards, so the activity's
                // login() runs before App.saveAsPerson.
                mView.login();
                App.saveAsPerson(context, data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void getSMS(Context context,String phone) {
        mModel.getSMS(context, phone, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                // Both success paths show the same toast and call mView.getSMS(), which starts the
                // activity's resend counter.
                ToastUtil.showShortToast("验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String err, String errCode) {
                if ("0".equals(errCode)){
                    ToastUtil.showShortToast("验证码已发送至您的手机");
                    mView.getSMS();
                }else
                    ToastUtil.showShortToast(err);
            }
        });
    }


}
