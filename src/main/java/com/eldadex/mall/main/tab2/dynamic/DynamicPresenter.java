/*
 * Requests a feed page through the model and hands the outcome to the view: the items with the
 * page total on success, and getListFailure on any error.
 */
package com.eldadex.mall.main.tab2.dynamic;

import android.content.Context;

import com.eldadex.mall.entitys.NewsEntity;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.List;

public class DynamicPresenter extends DynamicContract.Presenter {
    @Override
    void getTnewsList(Context context, String pageno) {
        mModel.getTnewsList(context, pageno, new BaseListHandler.OnPushDataListener<List<NewsEntity>>() {
            @Override
            public void onPushDataEvent(List<NewsEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // The record total and the error code are not passed on; DynamicActivity uses only
                // the page total.
                mView.getTnewsList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
