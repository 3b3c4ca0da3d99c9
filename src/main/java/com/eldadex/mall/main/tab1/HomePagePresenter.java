/*
 * Forwards each home-tab request to mModel with a callback and passes the result to mView when the
 * callback fires. The two paged list requests hand the view the data plus the page total and send
 * either failure to mView.getListFailure(). The share request returns the caller's View unchanged
 * alongside the share data. mModel and mView come from HomePageContract.Presenter and must be set
 * before any of these methods is called, or the first call throws.
 */
package com.eldadex.mall.main.tab1;

import android.content.Context;
import android.view.View;

import com.eldadex.mall.entitys.BannerParentEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.List;

public class HomePagePresenter extends HomePageContract.Presenter {
    @Override
    void getSpecialList(Context context, String pageno) {
        mModel.getSpecialList(context, pageno, new BaseListHandler.OnPushDataListener<java.util.List<ProductEntity>>() {
            @Override
            public void onPushDataEvent(java.util.List<ProductEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // Only the page count reaches the view, so the view can stop paging once pageno
                // reaches PageTotal; RecordTotal and errCode are not passed on.
                mView.getSpecialList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Both paged lists report failure through this same view method, so the view
                // cannot tell from the call alone which list failed.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTBannerList(Context context) {
        mModel.getTBannerList(context, new BaseHandler.OnPushDataListener<BannerParentEntity>() {
            @Override
            public void onPushDataEvent(BannerParentEntity data, String errCode) {
                mView.getTBannerList(data);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void getSpecialShare(Context context, View view, String sid, String amount) {
        mModel.getSpecialShare(context, sid, amount,new BaseHandler.OnPushDataListener<ShareProductEntity>(){
            @Override
            public void onPushDataEvent(ShareProductEntity data, String errCode) {
                // view is captured from the outer call, so mView receives the same View it passed
                // into getSpecialShare together with the loaded ShareProductEntity.
                mView.getSpecialShare(view,data);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void getTProductdigitalList(Context context, String category_id, String sub_category_id, String pageno) {
        mModel.getTProductdigitalList(context, category_id, sub_category_id, pageno, new BaseListHandler.OnPushDataListener<List<ProductEntity>>() {
            @Override
            public void onPushDataEvent(List<ProductEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // Follows the same paging contract as getSpecialList: the loaded page plus
                // PageTotal.
                mView.getTProductdigitalList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
