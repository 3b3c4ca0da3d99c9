/*
 * Groups the model, view and presenter types of the transmit screen. The model performs three
 * requests and reports through listeners, and the presenter exposes the same three requests. The
 * view receives a page of specials, a page of products with its totals, and the share reply.
 */
package com.eldadex.mall.main.transmit;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface TransmitContract {
    interface Model extends BaseModel {
        void getSpecialList(Context context, String pageNum, BaseListHandler.OnPushDataListener listener);

        void getSpecialDetailID(Context context, String id, String pageNum, BaseHandler.OnPushDataListener listener);

        void getShareInfo(Context context,String product_id,String special_add_price, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getSpecialList(List<ProductEntity> mList, int PageTotal);

        /**
         * isFirst tells the view whether to replace or append the products.
         */
        void getSpecialDetailID(boolean isFirst, List<ProductEntity> list, int PageTotal, int RecordTotal, String announcement);

        /**
         * android.view.View is written in full because the nested View interface hides it here.
         */
        void getShareInfo(android.view.View v, ShareProductEntity entity);
    }

    abstract class Presenter extends BasePresenter<TransmitContract.Model, TransmitContract.View> {
        abstract void getSpecialList(Context context, String pageNum);

        abstract void getSpecialDetailID(Context context, boolean isFirst, String id, String pageNum);

        abstract void getShareInfo(Context mContext, android.view.View v, String product_id, String special_add_price);

        /**
         * No work on start; the activity begins loading in initData.
         */
        @Override
        public void onStart() {
        }
    }
}
