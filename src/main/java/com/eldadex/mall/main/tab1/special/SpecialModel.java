/*
 * Builds form parameters for the three topic requests, gives them to a BaseHandler with the
 * caller's listener and starts it. Each request includes the app user id from preferences. List
 * and share responses are parsed as SpecialDetailEntity and ShareProductEntity; the collection
 * request is built without a result class.
 */
package com.eldadex.mall.main.tab1.special;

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

/**
 * 专题
 */
public class SpecialModel implements SpecialContract.Model {

    @Override
    public void getSpecialDetailID(Context context, String id, String pageno, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> nameValue = new ArrayList<>();
        nameValue.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValue.add(new BasicNameValuePair("id", id));
        nameValue.add(new BasicNameValuePair("pageno", pageno));
        // Pages hold 10 items; the activity's pageno and pageTotal count pages of this size.
        nameValue.add(new BasicNameValuePair("pagesize", "10"));
        BaseHandler baseHandler = new BaseHandler<SpecialDetailEntity>(context,
                App.WsMethod.getSpecialDetailID, nameValue, SpecialDetailEntity.class);
        // The listener is attached before Start so that the response can reach the presenter.
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }


    @Override
    public void getTaddCollection(Context context, String follow_id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> nameValue = new ArrayList<>();
        nameValue.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValue.add(new BasicNameValuePair("follow_id", follow_id));
        BaseHandler baseHandler = new BaseHandler<>(context,
                App.WsMethod.getTaddCollection, nameValue);
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }


    @Override
    public void getSpecialShare(Context context, String sid, String amount, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> nameValue = new ArrayList<>();
        nameValue.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValue.add(new BasicNameValuePair("sid", sid));
        // amount is the raise text from the markup panel, for example "5" or "12.34".
        nameValue.add(new BasicNameValuePair("amount", amount));
        BaseHandler baseHandler = new BaseHandler<ShareProductEntity>(context,
                App.WsMethod.getSpecialShare, nameValue, ShareProductEntity.class);
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }
}
