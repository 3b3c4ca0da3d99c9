/*
 * Relays the view's two payment calls to the model and hands each response's PayEntity to the
 * matching view method. On error, both calls show the server's message as a toast and then call
 * the view's getOrderPayInfo with null. In the activity, that null only fails its null check, so
 * the shown amount stays unchanged.
 */
package com.eldadex.mall.main.tab4.order.selectPayWay;

import android.content.Context;

import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class SelectPayWayPresenter extends SelectPayWayContract.Presenter {

    @Override
    void getOrderPayInfo(Context context, String id) {
        mModel.getOrderPayInfo(context, id, new BaseHandler.OnPushDataListener<PayEntity>() {
            @Override
            public void onPushDataEvent(PayEntity data, String errCode) {
                mView.getOrderPayInfo(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
                mView.getOrderPayInfo(null);
            }
        });
    }

    @Override
    void payOrderInfo(Context context, String id, String payment_type) {
        mModel.payOrderInfo(context, id, payment_type, new BaseHandler.OnPushDataListener<PayEntity>() {
            @Override
            public void onPushDataEvent(PayEntity data, String errCode) {
                mView.payOrderInfo(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
                // After the toast, the null goes to getOrderPayInfo rather than payOrderInfo, so
                // the screen stays open and no payment SDK is started.
                mView.getOrderPayInfo(null);
            }
        });
    }
}
