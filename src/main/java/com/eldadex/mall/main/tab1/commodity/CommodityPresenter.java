/*
 * Forwards each view request to the model with an anonymous listener that turns handler results
 * into view callbacks. A list success passes only the rows and PageTotal, and a list error always
 * goes to getListFailure. A collect request counts as successful on a data event or on an error
 * whose code is "0"; any other error shows the server text as a toast and leaves the row
 * unchanged.
 */
package com.eldadex.mall.main.tab1.commodity;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class CommodityPresenter extends CommodityContract.Presenter {
    @Override
    void getTProductdigitalList(Context context, String category_id, String sub_category_id, String recommend, String pageno) {
        mModel.getTProductdigitalList(context, category_id, sub_category_id, recommend, pageno, new BaseListHandler.OnPushDataListener<List<ProductEntity>>() {

            @Override
            public void onPushDataEvent(List<ProductEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // RecordTotal and errCode are dropped, and the view only needs PageTotal for
                // paging.
                mView.getTProductdigitalList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // The error text is not passed on. The view clears the list, or for a later page
                // offers a retry.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTaddCollection(Context context, String follow_Id) {
        mModel.getTaddCollection(context, follow_Id,new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.getTaddCollection();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // An error with code "0" still calls the view, which flips the row's follow value.
                if (errCode.equals("0"))
                    mView.getTaddCollection();
                else
                    ToastUtil.showShortToast(err);
            }
        });
    }


}
