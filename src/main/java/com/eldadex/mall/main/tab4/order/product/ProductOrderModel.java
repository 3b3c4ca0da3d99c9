/*
 * Builds and sends the server requests for the order list and the four order actions. Every
 * request carries the app user id from PreferencesManager. Each method creates a new handler,
 * attaches the caller's listener and only then calls Start, so the listener is in place before any
 * reply. The list goes through BaseListHandler with a fixed page size of ten, and the actions go
 * through BaseHandler with showDialog set. Only the list and isOrderToSuccess pass
 * ProductOrderEntity.class, which matches the presenter, the only place that reads an entity from
 * the reply.
 */
package com.eldadex.mall.main.tab4.order.product;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductOrderModel implements ProductOrderContract.Model{


    @Override
    public void getTOrderList(Context content,String status_type,String pageno,BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // status_type and pageno are sent as given; pageno is the fragment's page counter turned
        // into text.
        params.add(new BasicNameValuePair("status",status_type));
        params.add(new BasicNameValuePair("pageno",pageno));
        // Page size is fixed here, and the fragment learns how many pages exist only from the
        // reply's PageTotal.
        params.add(new BasicNameValuePair("pagesize","10"));
        BaseListHandler mHandler = new BaseListHandler(content, App.WsMethod.getTOrderList, params,
                ProductOrderEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void isOrderToSuccess(Context content,String id, BaseHandler.OnPushDataListener onPushDataListener){
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id",id));
        BaseHandler mHandler = new BaseHandler(content, App.WsMethod.isOrderToSuccess,params,
                ProductOrderEntity.class);
        // showDialog is set on every action handler but not on the list request, whose progress
        // the fragment shows with its swipe spinner.
        mHandler.showDialog=true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void closeOrderProduct(Context content,String id, BaseHandler.OnPushDataListener onPushDataListener){
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id",id));
        // No result class is given, and the presenter's listener for this call ignores the data it
        // receives.
        BaseHandler mHandler = new BaseHandler(content, App.WsMethod.closeOrderProduct,params);
        mHandler.showDialog=true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void saleReturnOrderProduct(Context content,String id, BaseHandler.OnPushDataListener onPushDataListener){
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id",id));
        BaseHandler mHandler = new BaseHandler(content,App.WsMethod.saleReturnOrderProduct,params);
        mHandler.showDialog=true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void delOrder(Context content,String id, BaseHandler.OnPushDataListener onPushDataListener){
        List<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id",id));
        BaseHandler mHandler = new BaseHandler(content, App.WsMethod.delOrder,params);
        mHandler.showDialog=true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }


}
