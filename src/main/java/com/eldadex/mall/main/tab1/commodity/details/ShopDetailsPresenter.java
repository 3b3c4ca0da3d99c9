/*
 * Runs the product-details requests through the Model and turns each result into a View callback.
 * A successful result goes to the View method of the same name. Errors are shown as a short toast,
 * except for the collection request, where error code "0" is still treated as success.
 */
package com.eldadex.mall.main.tab1.commodity.details;

import android.content.Context;

import com.eldadex.mall.entitys.ModelEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShopEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class ShopDetailsPresenter extends ShopDetailsContract.Presenter {

    @Override
    void getTProductdigitalByID(Context mContext, String id) {
        mModel.getTProductdigitalByID(mContext, id, new BaseHandler.OnPushDataListener<ProductEntity>() {
            @Override
            public void onPushDataEvent(ProductEntity data, String errCode) {
                mView.getTProductdigitalByID(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // On failure the View gets no callback; only the message is shown.
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void getTaddCollection(Context mContext, String follow_id) {
        mModel.getTaddCollection(mContext, follow_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.getTaddCollection();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Both this branch and onPushDataEvent call the same View method, so the View is
                // told of the change without any parsed result.
                if (errCode.equals("0")) {
                    mView.getTaddCollection();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void addTShoppingcart(Context mContext, final boolean isBuy, String product_id, String count, String chose_attr_value) {
        mModel.addTShoppingcart(mContext, product_id, count, chose_attr_value, new BaseHandler.OnPushDataListener<ShopEntity>() {
            @Override
            public void onPushDataEvent(ShopEntity data, String errCode) {
                // isBuy is final so the anonymous listener can capture it; the View gets it back
                // together with the cart entity.
                mView.addTShoppingcart(data, isBuy);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void getProductAttribute(Context mContext, String product_id, String chose_attr_value) {
        mModel.getProductAttribute(mContext, product_id, chose_attr_value, new BaseHandler.OnPushDataListener<ModelEntity>() {
            @Override
            public void onPushDataEvent(ModelEntity data, String errCode) {
                mView.getProductAttribute(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }
}
