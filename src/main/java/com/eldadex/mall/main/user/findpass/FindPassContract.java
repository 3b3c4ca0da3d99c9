/*
 * Declares the find-password screen's three roles: the view callbacks run after success, the model
 * methods issue the SMS and reset requests with a listener, and the abstract presenter sits
 * between them. FindPassPresenter fills in the presenter and FindpassActivity the view.
 */
package com.eldadex.mall.main.user.findpass;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface FindPassContract {


    /**
     * Both callbacks take no arguments; the view only learns that the step succeeded.
     */
    interface View extends BaseView {
        void getSMS();

        void resetPassword();
    }

    /**
     * The model reports back through BaseHandler.OnPushDataListener instead of a return value.
     */
    interface Model extends BaseModel {
        void getSMS(Context mContext, String phone, BaseHandler.OnPushDataListener onPushDataListener);

        void resetPassword(Context mContext, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener);
    }

    /**
     * onStart is left empty, so the presenter does nothing until the activity calls one of its
     * methods.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract void getSMS(Context mContext, String phone);

        abstract void resetPassword(Context mContext, String phone, String code, String password);
    }
}
