/*
 * Declares the View, Model and Presenter of the product search screen. The Presenter takes the
 * keyword and page number and calls the Model with a listener. The result goes back to the View as
 * a page of products with the total page count, as a list failure, or as a completed collection
 * change.
 */
package com.eldadex.mall.main.tab1.commodity.search;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface SearchShopContract {

    interface View extends BaseView {

        void getTProductdigitalList(List<ProductEntity> mList, int pageTotal);

        void getListFailure();

        void getTaddCollection();
    }

    interface Model extends BaseModel {

        void getTProductdigitalList(Context mContext, String keyword, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);

        void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        /**
         * pageno is a string because it goes straight into the request parameters.
         */
        abstract void getTProductdigitalList(Context mContext, String keyword, String pageno);

        abstract void getTaddCollection(Context mContext, String follow_id);
    }
}
