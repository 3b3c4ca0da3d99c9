/*
 * Forwards each view request to the model and turns the model's push callbacks into View calls,
 * using the mModel and mView it inherits from BasePresenter. List replies pass the rows and the
 * page total straight to the view, and any list error goes to getListFaiture. For
 * closeOrderProduct, saleReturnOrderProduct and delOrder, an error callback whose errCode is "0"
 * is handled exactly like success. Any other code only shows the message in a toast.
 */
package com.eldadex.mall.main.tab4.order.product;

import android.content.Context;

import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class ProductOrderPresenter extends ProductOrderContract.Presenter {
    @Override
    void getTOrderList(Context content,String status_type,String pageno) {
        mModel.getTOrderList(content,status_type,pageno, new BaseListHandler.OnPushDataListener<List<ProductOrderEntity>>() {
            @Override
            public void onPushDataEvent(List<ProductOrderEntity> mList, int PageTotal, int RecordTotal, String errCode) {
                // RecordTotal and errCode are dropped; only the rows and PageTotal reach the view.
                mView.getTOrderList(mList,PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFaiture();
            }
        });
    }

    @Override
    void isOrderToSuccess(Context content, String id) {
        mModel.isOrderToSuccess(content, id, new BaseHandler.OnPushDataListener<ProductOrderEntity>() {
            @Override
            public void onPushDataEvent(ProductOrderEntity data, String errCode) {
                mView.isOrderToSuccess(data);
            }

            // Errors show the server's message and leave the row unchanged.
            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }

    @Override
    void closeOrderProduct(Context content, String id) {
        mModel.closeOrderProduct(content, id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.closeOrderProduct();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // errCode "0" arriving here runs the same view update as success, so the row is
                // removed from the list. errCode must not be null, or equals throws.
                if(errCode.equals("0")){
                    mView.closeOrderProduct();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void saleReturnOrderProduct(Context content, String id) {
        mModel.saleReturnOrderProduct(content, id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.saleReturnOrderProduct();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule as closeOrderProduct: "0" counts as success, and any other code shows
                // the server message.
                if(errCode.equals("0")){
                    mView.saleReturnOrderProduct();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void delOrder(Context context, String id) {
        mModel.delOrder(context, id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.delOrder();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule again: "0" removes the row through the view, and any other code shows
                // a toast.
                if(errCode.equals("0")){
                    mView.delOrder();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
