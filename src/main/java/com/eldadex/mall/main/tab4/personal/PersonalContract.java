/*
 * Declares the MVP contract for the profile screen. The model sends the three profile requests and
 * reports through a listener. The view receives the loaded record and the two success signals. The
 * presenter sits between them and takes a Context for each call.
 */
package com.eldadex.mall.main.tab4.personal;

import android.content.Context;

import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface PersonalContract {
    interface Model extends BaseModel {
        void getTUserByID(Context context, BaseHandler.OnPushDataListener listener);

        /**
         * The region is sent as three separate ids, not names.
         */
        void updateUserInfo(Context context, String nickname, String sex, String email, String province_id, String city_id, String area_id, BaseHandler.OnPushDataListener listener);

        void updatePic(Context context, String head_portrait, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getTUserByID(UserEntity data);

        void updateUserInfo();

        void updatePic();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract void getTUserByID(Context context);

        abstract void updateUserInfo(Context context, String nickname, String sex, String email, String province_id, String city_id, String area_id);

        abstract void updatePic(Context context, String head_portrait);
    }
}
