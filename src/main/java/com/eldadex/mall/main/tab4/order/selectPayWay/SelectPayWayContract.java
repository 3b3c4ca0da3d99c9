/*
 * Declares the MVP roles for the payment screen. The presenter has one call to load an order's
 * payment info and one to request signed parameters for a chosen payment type. The model performs
 * each request and reports through a BaseHandler.OnPushDataListener, and the view receives a
 * PayEntity for each call. Presenter.onStart does nothing, so loading begins only when the view
 * asks.
 */
package com.eldadex.mall.main.tab4.order.selectPayWay;

import android.content.Context;

import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface SelectPayWayContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract void getOrderPayInfo(Context context, String id);

        abstract void payOrderInfo(Context context, String id, String payment_type);
    }

    interface Model extends BaseModel {
        void getOrderPayInfo(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener);

        void payOrderInfo(Context context, String id, String payment_type, BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void getOrderPayInfo(PayEntity mData);

        void payOrderInfo(PayEntity mData);
    }
}
