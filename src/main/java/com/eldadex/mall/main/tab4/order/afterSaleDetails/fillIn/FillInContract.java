/*
 * Declares the logistics form's roles: the presenter and model take the return's id plus company,
 * tracking number and remarks. The model answers through a BaseHandler.OnPushDataListener, and the
 * view's updateLogistic carries no data, only the news that the submission succeeded.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface FillInContract {
    /**
     * onStart does nothing for this screen.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /**
         * 更新物流信息
         */
        abstract void updateLogistic(Context context, String detail_id, String return_ogistics_company, String return_ogistice_no, String ogistics_remarks);
    }

    interface Model extends BaseModel {

        /**
         * 更新物流信息
         */
        void updateLogistic(Context context, String detail_id, String return_ogistics_company,
                            String return_ogistice_no, String ogistics_remarks, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {

        /**
         * 更新物流信息
         */
        void updateLogistic();
    }
}
