/*
 * Ties the bonus-pool screens to their data. The Model sends the list and total requests and
 * reports back through a listener, the Presenter turns those callbacks into calls on the View, and
 * the View receives either a BonusPoolsEntity or a list failure.
 */
package com.eldadex.mall.main.tab1.bonusPools;

import android.content.Context;

import com.eldadex.mall.entitys.BonusPoolsEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface BonusPoolsContract {
    interface Model extends BaseModel {

        //流水记录
        void getProfitList(Context context, String types, String pro_type, String start_time, String end_time, String pageno, BaseHandler.OnPushDataListener onPushListener);

        //流水总金额
        void getProfitTotal(Context context, String types, String pro_type, BaseHandler.OnPushDataListener onPushListener);

    }

    interface View extends BaseView {

        //流水记录
        void getProfitList(BonusPoolsEntity response);

        void getProfitTotal(BonusPoolsEntity response);

        /**
         * Only the list request has a failure callback; a failed total has no View method.
         */
        void getListFailure();
    }

    abstract class Presenter extends BasePresenter<BonusPoolsContract.Model, BonusPoolsContract.View> {

        @Override
        public void onStart() {
        }

        //流水记录
        abstract void getProfitList(Context context, String types, String pro_type, String start_time, String end_time, String pageno);

        abstract void getProfitTotal(Context context, String types, String pro_type);
    }

}
