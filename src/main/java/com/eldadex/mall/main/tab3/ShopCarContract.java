/*
 * Defines the MVP contract for the cart screen. The Model issues each web request with a listener,
 * and the Presenter's abstract methods mirror the Model's without that listener. The View receives
 * the outcomes: a page of rows with the page total, a list failure, a quantity change, or a
 * deletion.
 */
package com.eldadex.mall.main.tab3;

import android.content.Context;

import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface ShopCarContract {

    interface View extends BaseView {

        /**
         * pageTotal is the server's page count, which bounds load-more paging.
         */
        void getTShoppingcartList(List<ShopCarEntity> mList, int pageTotal);

        void getListFailure();

        void changeNumber();

        void delShoppingproduct();
    }

    interface Model extends BaseModel {
        void getTShoppingcartList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);

        void delShoppingcartCount(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener);

        void addShoppingcartCount(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener);

        void delShoppingproduct(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * No work is needed at start; loading is driven by the view.
         */
        @Override
        public void onStart() {
        }

        abstract void getTShoppingcartList(Context context, String pageno);

        abstract void delShoppingcartCount(Context context, String cart_id);

        abstract void addShoppingcartCount(Context context, String cart_id);

        abstract void delShoppingproduct(Context context, String cart_id);
    }
}
