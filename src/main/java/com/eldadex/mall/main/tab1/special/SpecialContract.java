/*
 * Declares the topic screen's three MVP roles. The activity calls Presenter methods for list
 * pages, share links and collection; the Model takes the same inputs plus a BaseHandler listener;
 * results come back to the activity through View callbacks.
 */
package com.eldadex.mall.main.tab1.special;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

/**
 * 专题
 */
public interface SpecialContract {
    interface View extends BaseView {
        void getSpecialShare(android.view.View v, ShareProductEntity entity);
        /**
         * pageTotal limits load-more; a null announcement hides the notice bar.
         */
        void getSpecialDetailID(List<ProductEntity> mList, int pageTotal, String announcement);
        void getListFailure();
        void getTaddCollection();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getSpecialShare(Context context, android.view.View v, String sid, String amount);
        /**
         * The page number travels as a string because the model sends it unchanged as a request
         * parameter.
         */
        abstract void getSpecialDetailID(Context context, String id, String pageno);
        abstract void getTaddCollection(Context context, String follow_id);
        /**
         * Left empty, so starting the presenter triggers no request.
         */
        @Override
        public void onStart() {
        }
    }

    public interface Model extends BaseModel {
        void getSpecialShare(Context context, String sid, String amount, BaseHandler.OnPushDataListener listener);
        void getSpecialDetailID(Context context, String id, String pageno, BaseHandler.OnPushDataListener listener);
        void getTaddCollection(Context context, String follow_id, BaseHandler.OnPushDataListener listener);
    }
}
