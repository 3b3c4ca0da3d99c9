/*
 * Forwards a return request from the view to the model and turns the model's callback into either
 * the view's success call or an error toast. A data event and an error whose code is "0" both
 * count as success.
 */
package com.eldadex.mall.main.tab4.order.salesReturn;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class SalesReturnPresenter extends SalesReturnContract.Presenter {

    @Override
    void saleReturnOrderProduct(Context context, String order_id, String order_detail_id, String return_ogistics_company, String return_ogistice_no, String remarks, String return_reason) {
        mModel.saleReturnOrderProduct(context, order_id, order_detail_id, return_ogistics_company, return_ogistice_no, remarks, return_reason, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.saleReturnOrderProduct();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // For example, an error of ("ok", "0") closes the screen just like a data event.
                // An error of ("failed", "1") only shows "failed" as a toast and leaves the form
                // open for another try.
                if (errCode.equals("0")) {
                    mView.saleReturnOrderProduct();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
