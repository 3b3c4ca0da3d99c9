/*
 * Declares the commodity screen's MVP contract: the presenter takes string filter and page values,
 * the model takes the same values plus a handler listener, and the view receives list, failure and
 * collect callbacks. The presenter's onStart is empty, so nothing loads until the view asks.
 */
package com.eldadex.mall.main.tab1.commodity;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface CommodityContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /**
         * These are package-private, so only callers in this package, such as the activity, can
         * start a list load or collect request.
         */
        abstract void getTProductdigitalList(Context context, String category_id, String sub_category_id, String recommend,String pageno);

        abstract void getTaddCollection(Context context, String follow_Id);
    }

    interface View extends BaseView {
        void getTProductdigitalList(List<ProductEntity> mList, int pageTotal);

        void getListFailure();

        void getTaddCollection();
    }

    interface Model extends BaseModel {
        /**
         * The listener receives the parsed rows and paging totals.
         */
        void getTProductdigitalList(Context context, String category_id, String sub_category_id, String recommend, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);

        void getTaddCollection(Context context, String follow_Id, BaseHandler.OnPushDataListener onPushDataListener);
    }
}
