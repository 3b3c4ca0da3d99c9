/*
 * Sends the home tab's four requests. Each method builds a name-value parameter list that starts
 * with the logged-in user's id from preferences. It then wraps that list in a BaseHandler, which
 * parses one object, or a BaseListHandler, which parses a list of the given entity class. Finally
 * it attaches the caller's listener and calls Start(). The listener must be set before Start() so
 * that the result has somewhere to go. None of the methods returns anything: results reach the
 * caller only through that listener.
 */
package com.eldadex.mall.main.tab1;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.BannerParentEntity;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomePageModel implements HomePageContract.Model {
    @Override
    public void getSpecialList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        param.add(new BasicNameValuePair("pageno", pageno));
        param.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.getSpecialList, param, ProductEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTBannerList(Context context, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.getTBannerList, param, BannerParentEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getSpecialShare(Context context, String sid, String amount, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        param.add(new BasicNameValuePair("sid", sid));
        param.add(new BasicNameValuePair("amount", amount));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.getSpecialShare, param, ShareProductEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTProductdigitalList(Context context, String category_id, String sub_category_id, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        param.add(new BasicNameValuePair("category_id", category_id));
        param.add(new BasicNameValuePair("sub_category_id", sub_category_id));
        param.add(new BasicNameValuePair("pageno", pageno));
        param.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.getTProductdigitalList, param, ProductEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
