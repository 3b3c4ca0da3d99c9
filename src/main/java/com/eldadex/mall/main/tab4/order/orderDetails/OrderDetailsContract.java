/*
 * Declares the three order-detail operations (load, confirm receipt, cancel) at each MVP layer:
 * the view receives results, the model takes a listener for the network reply, and the presenter
 * takes a context and an order id and joins the two.
 */
package com.eldadex.mall.main.tab4.order.orderDetails;

import android.content.Context;

import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface OrderDetailsContract {
    interface View extends BaseView {
        void getTOrderByID(ProductOrderEntity mData);

        void isOrderToSuccess(ProductOrderEntity mData);

        void closeOrderProduct();
    }

    interface Model extends BaseModel {
        void getTOrderByID(Context context, String id, BaseHandler.OnPushDataListener listener);

        void isOrderToSuccess(Context context, String id, BaseHandler.OnPushDataListener listener);

        void closeOrderProduct(Context context, String id, BaseHandler.OnPushDataListener listener);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        /**
         * Left empty, so starting the presenter issues no request by itself.
         */
        @Override
        public void onStart() {

        }

        abstract void getTOrderByID(Context context, String id);

        abstract void isOrderToSuccess(Context context, String id);

        abstract void closeOrderProduct(Context context, String id);

    }
}
