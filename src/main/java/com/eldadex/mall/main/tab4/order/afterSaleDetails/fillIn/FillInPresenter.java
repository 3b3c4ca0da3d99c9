/*
 * Relays the logistics submission to the model and turns its outcome into either the view's
 * success callback or a toast of the error text.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class FillInPresenter extends FillInContract.Presenter {

    @Override
    void updateLogistic(Context context, String detail_id, String return_ogistics_company, String return_ogistice_no, String ogistics_remarks) {
        mModel.updateLogistic(context, detail_id, return_ogistics_company, return_ogistice_no, ogistics_remarks, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object mData, String errCode) {
                mView.updateLogistic();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // An error whose code is "0" is still treated as success. An errCode of "0" calls
                // updateLogistic, while any other code, such as "1", only shows err as a toast.
                if (errCode.equals("0")) {
                    mView.updateLogistic();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
