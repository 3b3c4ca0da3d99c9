/*
 * Declares the three roles of the product-details screen: a View that receives results, a Model
 * that sends requests, and a Presenter that joins them. Each request appears on all three. The
 * Presenter method takes the screen's arguments and calls the Model method with a listener. That
 * listener then hands the parsed entity to the View method of the same name.
 */
package com.eldadex.mall.main.tab1.commodity.details;

import android.content.Context;

import com.eldadex.mall.entitys.ModelEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShopEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface ShopDetailsContract {

    interface View extends BaseView {

        void getTProductdigitalByID(ProductEntity data);

        void getTaddCollection();

        void addTShoppingcart(ShopEntity data, boolean isBuy);

        void getProductAttribute(ModelEntity data);

    }

    interface Model extends BaseModel {

        void getTProductdigitalByID(Context mContext, String id, BaseHandler.OnPushDataListener onPushDataListener);

        void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener);

        void addTShoppingcart(Context mContext, String product_id, String count, String chose_attr_value, BaseHandler.OnPushDataListener onPushDataListener);

        void getProductAttribute(Context mContext, String product_id, String chose_attr_value, BaseHandler.OnPushDataListener onPushDataListener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void getTProductdigitalByID(Context mContext, String id);

        abstract void getTaddCollection(Context mContext, String follow_id);

        /**
         * isBuy is not sent to the Model. The Presenter keeps it and passes it back unchanged with
         * the cart result once the request succeeds.
         */
        abstract void addTShoppingcart(Context mContext, boolean isBuy, String product_id, String count, String chose_attr_value);

        abstract void getProductAttribute(Context mContext, String product_id, String chose_attr_value);

    }
}
