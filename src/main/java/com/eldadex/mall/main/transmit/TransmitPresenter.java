/*
 * Connects the transmit view to TransmitModel: each method asks the model for data and, from the
 * listener callback, forwards the unpacked result to mView. The special-list and detail calls do
 * nothing in onPushError, so on failure the view gets no call, while the share-info call shows the
 * error text as a toast. Values the view needs back, such as isFirst and the clicked View, are
 * captured as finals by the anonymous listeners and passed through untouched.
 */
package com.eldadex.mall.main.transmit;

import android.content.Context;
import android.view.View;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.entitys.SpecialDetailEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class TransmitPresenter extends TransmitContract.Presenter {

    void getSpecialList(Context mContext, String pageno) {
        mModel.getSpecialList(mContext, pageno, new BaseListHandler.OnPushDataListener<List<ProductEntity>>() {
            @Override
            public void onPushDataEvent(List<ProductEntity> result, int PageTotal, int RecordTotal, String errCode) {
                // Only the result list and PageTotal reach the view; RecordTotal and errCode are
                // dropped here.
                mView.getSpecialList(result, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    /**
     * isFirst is final so the anonymous listener can capture it and return it to the view
     * unchanged with the response.
     */
    void getSpecialDetailID(Context mContext, final boolean isFirst, String id, String pageno) {
        mModel.getSpecialDetailID(mContext, id, pageno, new BaseHandler.OnPushDataListener<SpecialDetailEntity>() {
            @Override
            public void onPushDataEvent(SpecialDetailEntity result, String errCode) {
                // Splits SpecialDetailEntity into its data list, the page object's getTp() and
                // getTr() values and the special list's announcement; a result with no page or
                // speciallist part would throw here.
                mView.getSpecialDetailID(isFirst, result.getDatalist(), result.getPage().getTp(), result.getPage().getTr(), result.getSpeciallist().getAnnouncement());
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    /**
     * The View is carried through so the view method can tell which element triggered the share
     * request.
     */
    void getShareInfo(Context mContext, final View view, String product_id, String amount) {
        mModel.getShareInfo(mContext, product_id, amount, new BaseHandler.OnPushDataListener<ShareProductEntity>() {
            @Override
            public void onPushDataEvent(ShareProductEntity result, String errCode) {
                mView.getShareInfo(view, result);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // The server's error text is shown directly to the user as a short toast.
                ToastUtil.showShortToast(err);
            }
        });
    }
}
