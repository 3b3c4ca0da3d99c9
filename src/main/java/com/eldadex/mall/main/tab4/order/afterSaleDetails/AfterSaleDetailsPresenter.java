/*
 * Forwards the detail request to the model and relays a successful reply straight to the view's
 * saleReturnOrderDetailID, with the entity typed by the listener's generic parameter.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails;

import android.content.Context;

import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseHandler;

public class AfterSaleDetailsPresenter extends AfterSaleDetailsContract.Presenter {

    @Override
    void saleReturnOrderDetailID(Context context, String order_id, String order_detail_id, String sales_return_no) {
        mModel.saleReturnOrderDetailID(context, order_id, order_detail_id, sales_return_no, new BaseHandler.OnPushDataListener<SaleReturnEntity>() {
            @Override
            public void onPushDataEvent(SaleReturnEntity mData, String errCode) {
                mView.saleReturnOrderDetailID(mData);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }
}
