/*
 * Forwards login and open-ID lookup requests to the model and turns each asynchronous result into
 * view callbacks. A successful login records the sign-in with MobclickAgent under the user's
 * phone, stores the user through App.saveAsPerson, and only then tells the view; a failed login
 * just shows the error text. The open-ID lookup passes the error code to the view in both cases,
 * with a null user on failure.
 */
package com.eldadex.mall.main.user.login;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginPresenter extends LoginContract.Presenter{


    @Override
    void login(Context context, String phone, String password) {
        mModel.login(context, phone, password, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                MobclickAgent.onProfileSignIn(data.getPhone());
                App.saveAsPerson(context, data);
                mView.login();
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void getTUserByOpenID(Context context, String open_id, String type) {
        mModel.getTUserByOpenID(context, open_id, type, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                mView.getTUserByOpenID(errCode,data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getTUserByOpenID(errCode,null);
            }
        });
    }
}
