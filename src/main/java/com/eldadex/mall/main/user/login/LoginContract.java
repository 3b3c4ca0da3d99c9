/*
 * Declares the login screen's contract: the view reacts to a password login and to an openid
 * lookup, the model sends both requests with a listener, and the abstract presenter links them
 * with an empty onStart. LoginActivity implements the view and LoginModel the model.
 */
package com.eldadex.mall.main.user.login;

import android.content.Context;

import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void login();

        /**
         * Receives the raw errCode so the view can choose between a logged-in user and an
         * unregistered account.
         */
        void getTUserByOpenID(String errCode, UserEntity data);
    }

    interface Model extends BaseModel {
        void login(Context mContext, String phone, String password, BaseHandler.OnPushDataListener onPushDataListener);

        /**
         * type is the platform code the activity sets: "1", "2" or "3".
         */
        void getTUserByOpenID(Context mContext, String open_id, String type, BaseHandler.OnPushDataListener onPushDataListener);
    }

    /**
     * onStart is empty, so no request runs until the activity calls login or getTUserByOpenID.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void login(Context mContext, String phone, String password);

        abstract void getTUserByOpenID(Context mContext, String open_id, String type);
    }
}
