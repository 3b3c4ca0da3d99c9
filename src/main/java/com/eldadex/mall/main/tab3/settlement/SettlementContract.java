/*
 * Defines the MVP pieces of checkout. The Model issues the payment-info and order requests and
 * reports through OnPushDataListener. The View receives the parsed SettlementEntity or PayEntity.
 * The Presenter, tied to both through BasePresenter, exposes the two calls the activity makes.
 */
package com.eldadex.mall.main.tab3.settlement;

import android.content.Context;

import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.entitys.SettlementEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface SettlementContract {
    interface Model extends BaseModel {
        void getPayInfo(Context context, String cart_ids, BaseHandler.OnPushDataListener onPushDataListener);

        void addTOrder(Context context,
                       String address_id,
                       String cart_ids,
                       String payment_type,
                       String message,
                       String is_balance,
                       BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void getPayInfo(SettlementEntity mData);

        void addTOrder(PayEntity mData);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getPayInfo(Context mContext, String cart_ids);

        abstract void addTOrder(Context mContext, String address_id, String cart_ids, String payment_type, String message, String is_balance);

        /**
         * onStart does nothing, so no data loads until the activity calls getPayInfo itself.
         */
        @Override
        public void onStart() {
        }
    }
}
