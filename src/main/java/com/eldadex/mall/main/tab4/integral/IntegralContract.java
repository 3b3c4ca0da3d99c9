/*
 * Links the points screen, presenter and model. The presenter takes a page number as a string, and
 * the model fetches that page with a BaseHandler listener. The view then gets either the page's
 * records, the total page count and the total points, or a failure call.
 */
package com.eldadex.mall.main.tab4.integral;

import android.content.Context;

import com.eldadex.mall.entitys.IntegraEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface IntegralContract {

    interface Model extends BaseModel{
        void getIntegralList(Context context, String pageno, BaseHandler.OnPushDataListener listener);
    }

    interface  View extends BaseView{
            void getIntegralList(List<IntegraEntity.DatalistBean> mList, int PageTotal, String totalCredits);

            void getListFailure();
    }


    public abstract class Presenter extends BasePresenter<Model,View>{

        @Override
        public void onStart() {

        }

        abstract void getIntegralList(Context context, String pageno);
    }
}
