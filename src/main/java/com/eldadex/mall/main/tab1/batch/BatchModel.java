/*
 * Builds the form parameters for the two batch-forward requests and runs each one through a
 * BaseHandler bound to a web method and a result class. The caller's listener is attached so
 * results reach the presenter. Both requests carry the app user id read from preferences.
 */
package com.eldadex.mall.main.tab1.batch;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.entitys.SpecialDetailEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BatchModel implements BatchContract.Model {
    @Override
    public void getSpecialDetailID(Context context, String id, String pageno, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("pageno", pageno));
        // The page size is fixed at 10, so pageno counts pages of ten products.
        params.add(new BasicNameValuePair("pagesize", "10"));

        // The response is read as a SpecialDetailEntity, which the presenter unpacks into the
        // product list and the page total.
        BaseHandler<SpecialDetailEntity> handler = new BaseHandler<>(context, App.WsMethod.getSpecialDetailID, params, SpecialDetailEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTProductShare(Context context, String sid, String product_ids, String amount, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("sid", sid));
        // product_ids is the comma-joined selection and amount is the markup text; both are sent
        // as given.
        params.add(new BasicNameValuePair("product_ids", product_ids));
        params.add(new BasicNameValuePair("amount", amount));

        BaseHandler<ShareProductEntity> handler = new BaseHandler<>(context, App.WsMethod.getTProductShare, params, ShareProductEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
