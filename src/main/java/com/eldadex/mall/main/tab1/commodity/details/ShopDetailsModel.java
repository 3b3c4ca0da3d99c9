/*
 * Sends the product-details requests to the server. Every method builds a form parameter list that
 * starts with the stored app user ID, then wraps it in a BaseHandler with a web-service method.
 * Where a result body is parsed, the handler also gets the entity class to parse it into. The
 * method then attaches the caller's listener and starts the handler. No method returns a value;
 * results come only through the listener.
 */
package com.eldadex.mall.main.tab1.commodity.details;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ModelEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShopEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopDetailsModel implements ShopDetailsContract.Model {

    @Override
    public void getTProductdigitalByID(Context mContext, String id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The app user ID is read from preferences on every call, so a login or logout between
        // calls changes what the next request sends.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        BaseHandler mHandler = new BaseHandler(mContext, App.WsMethod.getTProductdigitalByID, params, ProductEntity.class);
        // The listener is attached before Start, so the handler has somewhere to report its
        // result.
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("follow_id", follow_id));
        // Unlike the other three requests, this handler is built without an entity class, and the
        // presenter's listener ignores the data it gets.
        BaseHandler mHandler = new BaseHandler(mContext, App.WsMethod.getTaddCollection, params);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void addTShoppingcart(Context mContext, String product_id, String count, String chose_attr_value, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("product_id", product_id));
        params.add(new BasicNameValuePair("count", count));
        params.add(new BasicNameValuePair("chose_attr_value", chose_attr_value));
        BaseHandler mHandler = new BaseHandler(mContext, App.WsMethod.addTShoppingcart, params, ShopEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getProductAttribute(Context mContext, String product_id, String chose_attr_value, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("product_id", product_id));
        // Uses the same chose_attr_value key as the cart request, so the attribute lookup and the
        // cart add describe a chosen variant in the same form.
        params.add(new BasicNameValuePair("chose_attr_value", chose_attr_value));
        BaseHandler mHandler = new BaseHandler(mContext, App.WsMethod.getProductAttribute, params, ModelEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }
}
