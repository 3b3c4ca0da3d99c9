/*
 * Declares the three layers of the add/edit address screen. Model sends the requests and reports
 * through a BaseHandler.OnPushDataListener, View receives the results, and Presenter sits between
 * them. Each operation has the same name on all three layers, so a call runs View to Presenter to
 * Model and returns to the View method of the same name. set_default carries "1" or "0".
 */
package com.eldadex.mall.main.tab4.address.addsite;

import android.content.Context;

import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface AddSiteContract {

    /**
     * M层，定义网络请求需要的东西
     */
    interface Model extends BaseModel {

        /**
         * The listener comes last and receives the result asynchronously, after the call returns.
         */
        void addTAddress(Context context,String realname,String phone,String province_id,String city_id,String area_id,String address,String set_default,BaseHandler.OnPushDataListener onPushDataListener);

        void updateTAddress(Context context,String id,String realname,String phone,String province_id,String city_id,String area_id,String address,String set_default,BaseHandler.OnPushDataListener onPushDataListener);

        void getTAddressByID(Context context,String id,BaseHandler.OnPushDataListener onPushDataListener);

    }

    /**
     * V层，定义对界面的操作
     */
    interface View extends BaseView {

        void addTAddress();

        void updateTAddress();

        /**
         * data may be null, in which case the activity leaves the form untouched.
         */
        void getTAddressByID(AddressEntity data);

    }

    /**
     * P层，用于调用V和M，不能操作界面
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Nothing to prepare when the presenter starts.
         */
        @Override
        public void onStart() {
        }

        /**
         * These abstract methods are package-private, so only classes in this package can call
         * them.
         */
        abstract void addTAddress(Context context,String realname,String phone,String province_id,String city_id,String area_id,String address,String set_default);

        abstract void updateTAddress(Context context,String id,String realname,String phone,String province_id,String city_id,String area_id,String address,String set_default);

        abstract void getTAddressByID(Context context,String id);

    }
}
