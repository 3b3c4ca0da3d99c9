/*
 * Relays the two batch-forward requests from the activity to the model and maps each model
 * callback to a View method. It keeps no state of its own beyond the mModel and mView it uses.
 */
package com.eldadex.mall.main.tab1.batch;

import android.content.Context;
import android.view.View;

import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.entitys.SpecialDetailEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class BatchPresenter extends BatchContract.Presenter{
    @Override
    void getSpecialDetailID(Context context, String id, String pageno) {
        mModel.getSpecialDetailID(context, id, pageno, new BaseHandler.OnPushDataListener<SpecialDetailEntity>() {
            @Override
            public void onPushDataEvent(SpecialDetailEntity data, String errCode) {
                // Only the product list and the page total tp are passed on. A list error reaches
                // no View method.
                mView.getSpecialDetailID(data.getDatalist(),data.getPage().getTp());
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void getTProductShare(Context context, View view, String sid, String product_ids, String amount) {
        mModel.getTProductShare(context, sid, product_ids, amount, new BaseHandler.OnPushDataListener<ShareProductEntity>() {
            @Override
            public void onPushDataEvent(ShareProductEntity data, String errCode) {
                // The view that started the request is handed back along with the share data.
                // Share errors appear as a toast with the server message.
                mView.getTProductShare(view,data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }
}
