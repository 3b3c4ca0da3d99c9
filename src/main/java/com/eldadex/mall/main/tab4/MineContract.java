/*
 * Ties the model, view and presenter roles of the profile tab together. The model runs the two
 * server requests with a listener, and the presenter turns each result into a call on the view.
 * The view receives the parsed user record or menu data.
 */
package com.eldadex.mall.main.tab4;

import android.content.Context;

import com.eldadex.mall.entitys.MineEntity;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface MineContract {
    interface Model extends BaseModel {
        /**
         * The listener is raw-typed, so the result type is set by the handler each model method
         * builds, not by this signature.
         */
        void getTUserByID(Context context, BaseHandler.OnPushDataListener onPushDataListener);

        void getMyMenu(Context context, BaseHandler.OnPushDataListener onPushDataListener);

    }
    interface View extends BaseView {
        void getTUserByID(UserEntity data);

        void getMyMenu(MineEntity data);
    }

    abstract class Presenter extends BasePresenter<Model, MineContract.View> {
        abstract void getTUserByID(Context context);

        abstract void getMyMenu(Context context);

        /**
         * Left empty: the loads start when the activity calls the presenter methods directly from
         * onResume.
         */
        @Override
        public void onStart() {
        }
    }
}
