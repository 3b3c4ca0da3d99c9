/*
 * Declares the three parts of the address-list screen: the View callbacks the activity implements,
 * the Model that sends the list, delete and update requests with a listener, and the Presenter
 * base that AddressPresenter fills in. The presenter passes each request to the model and reports
 * the outcome through the matching View method. getListFailure is the only failure callback in the
 * View.
 */
package com.eldadex.mall.main.tab4.address;

import android.content.Context;

import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface AddressContract {
    interface View extends BaseView {
        void getListFailure();

        void getTAddressList(List<AddressEntity> mList, int PageTotal);

        void delTAddress();

        void updateTAddress();
    }

    interface Model extends BaseModel {
        void getTAddressList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);

        void delTAddress(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener);

        void updateTAddress(Context context, String id, String realname, String phone, String province_id, String city_id, String area_id, String address, String is_default, BaseHandler.OnPushDataListener onPushDataListener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Nothing runs at start; the activity triggers the first load itself from initData.
         */
        @Override
        public void onStart() {
        }

        abstract void getTAddressList(Context context, String pageno);

        abstract void delTAddress(Context context, String id);

        abstract void updateTAddress(Context context, String id, String realname, String phone, String province_id, String city_id, String area_id, String address, String is_default);
    }
}
