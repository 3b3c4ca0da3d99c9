/*
 * Builds the request parameters, namely the stored app user id and the given product id. It
 * creates a BaseHandler for the getTProductNewShare method, typed to ShareEntity, and attaches the
 * caller's listener before calling Start. Results reach the caller only through that listener; the
 * method itself returns nothing.
 */
package com.eldadex.mall.main.tab1.share;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ShareEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareModel implements ShareContract.Model {
    @Override
    public void getTProductNewShare(Context context, String product_id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("product_id", product_id));
        final BaseHandler<ShareEntity> handler = new BaseHandler<>(context, App.WsMethod.getTProductNewShare, params, ShareEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
