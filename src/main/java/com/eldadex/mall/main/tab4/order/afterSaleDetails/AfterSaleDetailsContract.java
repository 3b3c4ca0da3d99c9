/*
 * Declares the three roles of the after-sale detail screen: the view receives a SaleReturnEntity,
 * the presenter takes the order identifiers, and the model performs the request. The model reports
 * back through a BaseHandler.OnPushDataListener, which is how the presenter's result reaches the
 * view.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails;

import android.content.Context;

import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface AfterSaleDetailsContract {
    /**
     * onStart is overridden empty, so presenters of this screen do no work on start.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /**
         * 售后详情
         */
        abstract void saleReturnOrderDetailID(Context context, String order_id, String order_detail_id, String sales_return_no);
    }

    interface Model extends BaseModel {

        /**
         * 售后详情
         */
        void saleReturnOrderDetailID(Context context, String order_id, String order_detail_id,
                                     String sales_return_no, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {

        /**
         * 售后详情
         */
        void saleReturnOrderDetailID(SaleReturnEntity mData);
    }
}
