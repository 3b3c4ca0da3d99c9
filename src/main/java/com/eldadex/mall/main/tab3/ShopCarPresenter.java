/*
 * Connects each model request to a view callback. The list request forwards rows and page total to
 * the view, and any list error goes to getListFailure so the view can decide between a paging
 * retry and the empty state. Quantity changes notify changeNumber on success and show the server
 * message on error. Deletion treats errCode "0" on the error path the same as success.
 */
package com.eldadex.mall.main.tab3;

import android.content.Context;

import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class ShopCarPresenter extends ShopCarContract.Presenter {

    @Override
    void getTShoppingcartList(Context context, String pageno) {
        mModel.getTShoppingcartList(context, pageno, new BaseListHandler.OnPushDataListener<List<ShopCarEntity>>() {
            @Override
            public void onPushDataEvent(List<ShopCarEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // RecordTotal and errCode are not used; only the rows and PageTotal reach the
                // view.
                mView.getTShoppingcartList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void delShoppingcartCount(Context context, String cart_id) {
        mModel.delShoppingcartCount(context, cart_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.changeNumber();
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void addShoppingcartCount(Context context, String cart_id) {
        mModel.addShoppingcartCount(context, cart_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.changeNumber();
            }

            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void delShoppingproduct(Context context, String cart_id) {
        mModel.delShoppingproduct(context, cart_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.delShoppingproduct();
            }

            @Override
            public void onPushError(String err, String errCode) {

                // An error callback carrying errCode "0" still removes the row from the view, as
                // on success; any other code shows the server message.
                if (errCode.equals("0")) {
                    mView.delShoppingproduct();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
