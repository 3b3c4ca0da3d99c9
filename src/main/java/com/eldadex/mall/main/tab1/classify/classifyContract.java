/*
 * Ties the category screen together: the view asks the presenter for the categories under an id,
 * and the presenter asks the model, which reports through a BaseListHandler listener. The
 * presenter then hands the list back to View.getTCategoryList.
 */
package com.eldadex.mall.main.tab1.classify;

import android.content.Context;

import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface classifyContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getTCategoryList(Context context, String id);

        /**
         * Nothing is started when the presenter starts; requests happen only through
         * getTCategoryList.
         */
        @Override
        public void onStart() {

        }
    }

    interface Model extends BaseModel {
        void getTCategoryList(Context context, String id,
                              BaseListHandler.OnPushDataListener mListener);
    }

    interface View extends BaseView {
        void getTCategoryList(List<CategoryEntity> mList);
    }


}
