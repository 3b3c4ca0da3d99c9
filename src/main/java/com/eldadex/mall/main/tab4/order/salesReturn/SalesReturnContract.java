/*
 * Declares the three MVP roles for submitting an after-sales return. The presenter takes the form
 * fields from the view, the model takes the same fields plus a BaseHandler.OnPushDataListener to
 * report back through, and the view's single callback signals success. Presenter.onStart does
 * nothing, so no request starts until the view calls the presenter.
 */
package com.eldadex.mall.main.tab4.order.salesReturn;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface SalesReturnContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract void saleReturnOrderProduct(Context context, String order_id, String order_detail_id, String return_ogistics_company, String return_ogistice_no, String remarks, String return_reason);
    }

    interface Model extends BaseModel {
        void saleReturnOrderProduct(Context context, String order_id, String order_detail_id, String return_ogistics_company, String return_ogistice_no, String remarks, String return_reason, BaseHandler.OnPushDataListener onPushDataListener);

    }

    interface View extends BaseView {
        void saleReturnOrderProduct();
    }
}
