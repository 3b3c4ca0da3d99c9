/*
 * Declares the three roles of the registration screen. The view receives completion callbacks for
 * register, login and SMS; the model performs the requests and reports through an
 * OnPushDataListener; the presenter sits between them with the same operations minus the listener.
 * The presenter's onStart does nothing, so subclasses only implement the three request methods.
 */
package com.eldadex.mall.main.user.register;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface RegisterContract {
    interface View extends BaseView {
        void register();
        void login();
        void getSMS();
    }

    interface Model extends BaseModel {
        void register(Context context, String open_id, String type, String phone, String code,
                      String password, BaseHandler.OnPushDataListener onPushDataListener);
        void login(Context context, String phone, String password, BaseHandler.OnPushDataListener onPushDataListener);
        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void register(Context context, String open_id, String type, String phone, String code,
                               String password);
        abstract void login(Context context, String phone, String password);
        abstract void getSMS(Context context, String phone);
        @Override
        public void onStart() {

        }
    }
}
