/*
 * Defines the three-way split for the phone verification screen. The view receives bind, SMS and
 * register outcomes, and the model issues the matching server calls, each with a listener. The
 * presenter, typed by BasePresenter<Model, View>, sits between the two. Each presenter method
 * takes the model's arguments minus the listener, which the presenter supplies itself.
 */
package com.eldadex.mall.main.user.verification;

import android.content.Context;

import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface VerificationContract {

    interface View extends BaseView {


        /**
         * mData is the parsed bind reply and errCode is passed through from the response.
         */
        void getBindUser(UserEntity mData, String errCode);

        void getSMS();

        void register();
    }

    interface Model extends BaseModel {


        void getBindUser(Context context, String open_id, String type, String phone, String code, BaseHandler.OnPushDataListener<UserEntity> onPushDataListener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);

        void register(Context context, String open_id, String type, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Nothing is done at presenter start; requests begin only from view actions.
         */
        @Override
        public void onStart() {

        }

        abstract void getBindUser(Context context, String open_id, String type, String phone, String code);

        abstract void getSMS(Context context, String phone);

        abstract void register(Context context, String open_id, String type, String phone, String code, String password);
    }

}
