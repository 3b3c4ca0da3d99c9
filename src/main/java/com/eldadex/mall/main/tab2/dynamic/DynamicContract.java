/*
 * Defines the three roles for the feed. The model fetches a page and reports to a list listener.
 * The view takes a page of items with the page total, or a failure. The presenter, whose onStart
 * does nothing, links the two.
 */
package com.eldadex.mall.main.tab2.dynamic;

import android.content.Context;

import com.eldadex.mall.entitys.NewsEntity;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface DynamicContract {
    interface Model extends BaseModel {
        void getTnewsList(Context context, String pageno, BaseListHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getTnewsList(List<NewsEntity> mList, int PageTotal);

        void getListFailure();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTnewsList(Context context, String pageno);
    }
}
