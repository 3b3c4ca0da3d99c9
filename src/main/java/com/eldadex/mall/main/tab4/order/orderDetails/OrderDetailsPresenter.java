/*
 * Forwards each view request to the model and passes replies back to the view. Loading and receipt
 * confirmation hand the parsed order to the view on success, while cancellation has no payload, so
 * its success callback only tells the view to close.
 */
package com.eldadex.mall.main.tab4.order.orderDetails;

import android.content.Context;

import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class OrderDetailsPresenter extends OrderDetailsContract.Presenter {
    @Override
    void getTOrderByID(Context context, String id) {
        mModel.getTOrderByID(context, id, new BaseHandler.OnPushDataListener<ProductOrderEntity>() {
            @Override
            public void onPushDataEvent(ProductOrderEntity data, String errCode) {
                mView.getTOrderByID(data);

            }

            // A failed load calls nothing on the view, so the screen keeps whatever it showed
            // before.
            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void isOrderToSuccess(Context context, String id) {
        mModel.isOrderToSuccess(context, id, new BaseHandler.OnPushDataListener<ProductOrderEntity>() {
            @Override
            public void onPushDataEvent(ProductOrderEntity data, String errCode) {
                mView.isOrderToSuccess(data);

            }

            @Override
            public void onPushError(String err, String errCode) {
                // The server's error text is shown as a toast, and the view keeps its current
                // state.
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void closeOrderProduct(Context context, String id) {
        mModel.closeOrderProduct(context, id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.closeOrderProduct();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // An error with code "0" still goes to the view as a successful cancellation; any
                // other code only shows the message.
                if (errCode.equals("0")) {
                    mView.closeOrderProduct();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
