/*
 * Binds the home tab's three MVP roles. The activity calls Presenter methods with a context. The
 * Model sends each request with a push-data listener, and the View receives the parsed result.
 * Each Presenter method matches a Model method without the listener, and getSpecialShare also
 * passes the clicked view through.
 */
package com.eldadex.mall.main.tab1;

import android.content.Context;

import com.eldadex.mall.entitys.BannerParentEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface HomePageContract {
    interface Model extends BaseModel {
        /**
         * Single-object request; its result is delivered to View.getTBannerList.
         */
        void getTBannerList(Context context, BaseHandler.OnPushDataListener onPushDataListener);

        /**
         * Paged list request; the page number is passed as text, e.g. "1".
         */
        void getSpecialList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);

        /**
         * sid is the special's id and amount is the markup text as chosen, e.g. "15".
         */
        void getSpecialShare(Context context, String sid, String amount, BaseHandler.OnPushDataListener onPushDataListener);

        void getTProductdigitalList(Context context, String category_id, String sub_category_id, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void getTBannerList(BannerParentEntity data);

        void getSpecialList(List<ProductEntity> mList, int pageTotal);

        /**
         * The clicked view travels through the presenter so that the share sheet can open from it.
         */
        void getSpecialShare(android.view.View v, ShareProductEntity data);

        /**
         * Called when a list request fails; the activity then clears its list and shows the empty
         * state, except after a failed next page, which keeps the list.
         */
        void getListFailure();

        /**
         * Receives one page of products plus the total page count used to stop load-more.
         */
        void getTProductdigitalList(List<ProductEntity> mList, int pageTotal);
    }

    /**
     * 绑定view层和model层
     */
    abstract class Presenter extends BasePresenter<Model,View> {
        /**
         * Package-private, so only the presenter in this package can implement it.
         */
        abstract void getTBannerList(Context context);

        abstract void getSpecialList(Context context, String pageno);

        abstract void getSpecialShare(Context context, android.view.View v, String sid, String amount);

        abstract void getTProductdigitalList(Context context, String category_id, String sub_category_id, String pageno);

        @Override
        public void onStart() {

        }
    }
}
