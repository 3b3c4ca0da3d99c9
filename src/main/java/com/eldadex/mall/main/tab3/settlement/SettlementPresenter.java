/*
 * Sends the settlement requests through the model and passes each success to the matching view
 * method. One request loads pay info for the chosen cart ids. The other creates an order from the
 * address, cart ids, payment type, remarks and balance flag. Every error is shown as a short
 * toast.
 */
package com.eldadex.mall.main.tab3.settlement;

import android.content.Context;

import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.entitys.SettlementEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class SettlementPresenter extends SettlementContract.Presenter {

    @Override
    void getPayInfo(Context context, String cart_ids) {
        mModel.getPayInfo(context, cart_ids, new BaseHandler.OnPushDataListener<SettlementEntity>() {
            @Override
            public void onPushDataEvent(SettlementEntity data, String errCode) {
                mView.getPayInfo(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
                // Only this exact server message closes the open settlement screen, through its
                // static reference; any other error leaves the screen open with just the toast.
                if (err.equals("部分商品已下架,请重新选择商品")) {
                    if (SettlementActivity.settlementActivity != null) {
                        SettlementActivity.settlementActivity.finish();
                    }
                }
            }
        });

    }

    @Override
    void addTOrder(Context context, String address_id, String cart_ids, String payment_type,String remarks,String is_balance) {
        mModel.addTOrder(context, address_id, cart_ids, payment_type,remarks,is_balance, new BaseHandler.OnPushDataListener<PayEntity>() {
            @Override
            public void onPushDataEvent(PayEntity data, String errCode) {
                mView.addTOrder(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
                // Same rule as in getPayInfo: when order creation fails with that message, the
                // settlement screen is closed instead of staying open.
                if (err.equals("部分商品已下架,请重新选择商品")) {
                    if (SettlementActivity.settlementActivity != null) {
                        SettlementActivity.settlementActivity.finish();
                    }
                }
            }
        });
    }
}
