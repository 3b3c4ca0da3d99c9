/*
 * Sends the search screen's two requests. Each builds form parameters starting with the stored app
 * user ID and wraps them in a handler with its web-service method. It attaches the caller's
 * listener before starting the handler. The list request uses BaseListHandler, whose listener also
 * receives page and record totals; the collection request uses BaseHandler with no entity class.
 */
package com.eldadex.mall.main.tab1.commodity.search;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchShopModel implements SearchShopContract.Model {

    @Override
    public void getTProductdigitalList(Context mContext, String keyword, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("pageno", pageno));
        // Pages are fixed at 10 items, so the page total in the response counts pages of 10.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler mHandler = new BaseListHandler(mContext, App.WsMethod.getTProductdigitalList, params, ProductEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("follow_id", follow_id));
        BaseHandler mHandler = new BaseHandler(mContext, App.WsMethod.getTaddCollection, params);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }
}
