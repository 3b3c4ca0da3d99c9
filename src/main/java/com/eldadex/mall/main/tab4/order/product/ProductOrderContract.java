/*
 * Declares the three-part contract for the product-order list screen: the Model starts server
 * requests and reports back through push listeners, the View takes the results onto the screen,
 * and the Presenter links the two through BasePresenter's Model and View type parameters. Each
 * order action has the same name in all three layers, so a call goes Presenter to Model and comes
 * back to the View method of that name.
 */
package com.eldadex.mall.main.tab4.order.product;

import android.content.Context;

import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface ProductOrderContract {
    interface Model extends BaseModel {
        void getTOrderList(Context content,String status_type,String pageno,
                                  BaseListHandler.OnPushDataListener onPushDataListener);
        void isOrderToSuccess(Context content,String id,
                           BaseHandler.OnPushDataListener onPushDataListener);
        void closeOrderProduct(Context content,String id,
                              BaseHandler.OnPushDataListener onPushDataListener);
        void saleReturnOrderProduct(Context content,String id,
                               BaseHandler.OnPushDataListener onPushDataListener);

        void delOrder(Context context,String id,BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        /**
         * Receives one page of orders and the page count the server reported; the fragment uses
         * that count to stop load-more.
         */
        void getTOrderList(List<ProductOrderEntity> list,int PageTotal);

        void getListFaiture();

        void isOrderToSuccess(ProductOrderEntity mData);


        void closeOrderProduct();

        void saleReturnOrderProduct();

        void  delOrder();
    }

    /**
     * onStart does nothing, so requests start only through the abstract methods below.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void getTOrderList(Context content,String status_type,String pageno);
        abstract void isOrderToSuccess(Context content,String id);
        abstract void closeOrderProduct(Context content,String id);
        abstract void saleReturnOrderProduct(Context content,String id);
        abstract void delOrder(Context context,String id);
    }
}
