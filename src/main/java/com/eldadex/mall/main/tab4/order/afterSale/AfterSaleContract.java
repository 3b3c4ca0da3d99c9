/*
 * Defines the MVP roles for the after-sale list. The view receives either a page of
 * SaleReturnEntity items with the total page count or a failure call. The presenter requests a
 * page by its number, passed as a string. The model fetches that page and reports back through a
 * BaseListHandler listener.
 */
package com.eldadex.mall.main.tab4.order.afterSale;

import android.content.Context;

import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface AfterSaleContract {

    interface View extends BaseView {
        void getListFaiture();

        void saleReturnList(List<SaleReturnEntity> list, int PageTotal);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract void saleReturnList(Context context, String pageno);

    }

    interface Model extends BaseModel {
        void saleReturnList(Context context, String pageno, BaseListHandler.OnPushDataListener listener);

    }
}
