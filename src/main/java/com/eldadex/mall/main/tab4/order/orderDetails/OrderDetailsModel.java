/*
 * Sends the three order-detail requests to the backend through BaseHandler. Each method posts the
 * same two form parameters, the stored app user id and the order id, names the matching
 * App.WsMethod endpoint, turns on the handler's dialog flag, attaches the caller's listener and
 * starts the request. The reply reaches the presenter only through that listener.
 */
package com.eldadex.mall.main.tab4.order.orderDetails;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailsModel implements OrderDetailsContract.Model {
    @Override
    public void getTOrderByID(Context context, String id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance()
                .getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        // The reply is parsed into ProductOrderEntity, which the presenter passes to the view as
        // the whole order.
        BaseHandler mHandler = new BaseHandler<ProductOrderEntity>(context, App.WsMethod.getTOrderByID, params, ProductOrderEntity.class);
        mHandler.showDialog = true;
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }

    @Override
    public void isOrderToSuccess(Context context, String id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance()
                .getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        // Also parsed into ProductOrderEntity; the view uses only its status text and colour.
        BaseHandler mHandler = new BaseHandler<ProductOrderEntity>(context, App.WsMethod.isOrderToSuccess, params, ProductOrderEntity.class);
        mHandler.showDialog = true;
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }

    @Override
    public void closeOrderProduct(Context context, String id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance()
                .getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        // No entity class is given here, and the presenter's listener ignores the data, so any
        // success counts as a finished cancellation.
        BaseHandler mHandler = new BaseHandler
                (context, App.WsMethod.closeOrderProduct, params);
        mHandler.showDialog = true;
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }
}
