/*
 * Passes one page request from the after-sale view to the model and routes the handler callback
 * back. A result hands only the list and PageTotal to the view, dropping RecordTotal and errCode,
 * and any error becomes getListFaiture.
 */
package com.eldadex.mall.main.tab4.order.afterSale;

import android.content.Context;

import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.List;

public class AfterSalePresenter extends AfterSaleContract.Presenter {

    @Override
    void saleReturnList(Context context, String pageno) {
        mModel.saleReturnList(context, pageno, new BaseListHandler.OnPushDataListener<List<SaleReturnEntity>>() {
            @Override
            public void onPushDataEvent(List<SaleReturnEntity> mList, int PageTotal, int RecordTotal, String errCode) {
                mView.saleReturnList(mList, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFaiture();
            }
        });
    }
}
