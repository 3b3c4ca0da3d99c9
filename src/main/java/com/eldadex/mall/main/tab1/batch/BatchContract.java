/*
 * Declares the three roles of the batch-forward screen: the view calls the presenter, and the
 * presenter calls the model with a listener. The model's results come back to the view through the
 * matching View method. Both presenter operations are package-private abstract methods, so only
 * code in this package can call them.
 */
package com.eldadex.mall.main.tab1.batch;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface BatchContract {

    /**
     * onStart is empty, so nothing is requested when the presenter starts; the activity drives all
     * loading.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getSpecialDetailID(Context context, String id, String pageno);

        abstract void getTProductShare(Context context, android.view.View view, String sid, String product_ids, String amount);
    }

    interface Model extends BaseModel {
        void getSpecialDetailID(Context context, String id, String pageno, BaseHandler.OnPushDataListener onPushDataListener);

        void getTProductShare(Context context, String sid, String product_ids, String amount, BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void getTProductShare(android.view.View v, ShareProductEntity bean);

        void getSpecialDetailID(List<ProductEntity> mList, int PageTotal);
    }

}
