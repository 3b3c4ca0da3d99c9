/*
 * Each method builds a name-value parameter list that starts with the current user's app id from
 * PreferencesManager. It then creates a handler bound to an App.WsMethod entry, attaches the
 * caller's listener and starts it. The list call uses BaseListHandler so paging totals reach the
 * listener, while the count and delete calls use BaseHandler. The increment and decrement calls
 * both send count "1", so each request moves a quantity by exactly one step. Deletion sends only
 * the cart id.
 */
package com.eldadex.mall.main.tab3;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopCarModel implements ShopCarContract.Model {

    @Override
    public void getTShoppingcartList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        // The page size is fixed at 10, so the page total in the response is based on 10 rows per
        // page.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler<ShopCarEntity> handler = new BaseListHandler<>(context, App.WsMethod.getTShoppingcartList, params, ShopCarEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void delShoppingcartCount(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("cart_id", cart_id));
        // One unit per request; the view patches its row with a matching plus or minus one.
        params.add(new BasicNameValuePair("count", "1"));
        BaseHandler<ShopCarEntity> handler = new BaseHandler<>(context, App.WsMethod.delShoppingcartCount, params, ShopCarEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void addShoppingcartCount(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("cart_id", cart_id));
        params.add(new BasicNameValuePair("count", "1"));
        BaseHandler<ShopCarEntity> handler = new BaseHandler<>(context, App.WsMethod.addShoppingcartCount, params, ShopCarEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void delShoppingproduct(Context context, String cart_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("cart_id", cart_id));
        BaseHandler<ShopCarEntity> handler = new BaseHandler<>(context, App.WsMethod.delShoppingproduct, params, ShopCarEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
