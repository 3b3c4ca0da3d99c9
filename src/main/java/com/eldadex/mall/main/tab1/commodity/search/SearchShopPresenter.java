/*
 * Connects the search screen's requests to its View. A product page goes to the View with its page
 * total, and the record total is dropped. A list error goes to getListFailure with no message. A
 * collection change counts as done on success or on an error with code "0"; other errors show
 * their message.
 */
package com.eldadex.mall.main.tab1.commodity.search;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class SearchShopPresenter extends SearchShopContract.Presenter {


    /**
     * 获取商品列表
     */
    @Override
    void getTProductdigitalList(Context mContext, String keyword, String pageno) {
        mModel.getTProductdigitalList(mContext, keyword, pageno, new BaseListHandler.OnPushDataListener<List<ProductEntity>>() {
            @Override
            public void onPushDataEvent(List<ProductEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // Only PageTotal is passed on; the screen uses it to decide when load-more ends.
                mView.getTProductdigitalList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // No toast here. The view clears the list, or for a later page offers a retry.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTaddCollection(Context mContext, String follow_id) {
        mModel.getTaddCollection(mContext, follow_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.getTaddCollection();
            }

            @Override
            public void onPushError(String err, String errCode) {
                if (errCode.equals("0")) {
                    mView.getTaddCollection();
                } else {
                    // Other codes leave the row unchanged, because the View is not told.
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
