/*
 * Declares the three roles of the followed-products screen. View receives a loaded page with its
 * page and record totals, a list failure, or a finished unfollow. Model issues the paged list and
 * unfollow requests with a listener. Presenter links the two.
 */
package com.eldadex.mall.main.tab2;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface CollectContract {
    interface View extends BaseView {
        void getTProductdigitalList(List<ProductEntity> mList, int PageTotal, int RecordTotal);

        void getListFailure();

        void getTaddCollection();
    }

    interface Model extends BaseModel {
        void getTProductdigitalList(Context mContext, String pageno, boolean isPop, BaseListHandler.OnPushDataListener onPushDataListener);

        void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener);
    }

    /**
     * onStart is empty, so attaching the presenter triggers no request; the view starts loading
     * itself.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTProductdigitalList(Context context, String pageno, boolean isPop);

        abstract void getTaddCollection(Context context, String follow_id);
    }
}
