/*
 * Builds form parameters for the product-list and collect requests and starts the matching
 * handler, passing back whatever listener the presenter supplies. Both requests send the user id
 * stored in PreferencesManager. The list request fixes the page size and names ProductEntity as
 * the row type that BaseListHandler returns.
 */
package com.eldadex.mall.main.tab1.commodity;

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

public class CommodityModel implements CommodityContract.Model {
    @Override
    public void getTProductdigitalList(Context context, String category_id, String sub_category_id, String recommend, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("category_id", category_id));
        params.add(new BasicNameValuePair("sub_category_id", sub_category_id));
        params.add(new BasicNameValuePair("recommend", recommend));
        params.add(new BasicNameValuePair("pageno", pageno));
        // The page size is fixed at 10 rows per request, whatever the caller passes.
        params.add(new BasicNameValuePair("pagesize", "10"));

        // ProductEntity.class gives the handler the type for each row in the list response.
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.getTProductdigitalList, params, ProductEntity.class);
        // The listener is set before Start() so that the response has a receiver.
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTaddCollection(Context context, String follow_Id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // The product id is sent as follow_id, and the same call is used whether the item is being
        // collected or uncollected.
        params.add(new BasicNameValuePair("follow_id", follow_Id));

        BaseHandler handler = new BaseHandler(context, App.WsMethod.getTaddCollection, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
