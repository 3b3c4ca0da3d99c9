/*
 * Builds the form parameters for the two bonus-pool requests and hands them to a BaseHandler that
 * parses the reply into a BonusPoolsEntity. Each request carries the user id from
 * PreferencesManager beside the caller's types and pro_type. The listener passed in by the
 * presenter is set on the handler before Start is called.
 */
package com.eldadex.mall.main.tab1.bonusPools;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.BonusPoolsEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BonusPoolsModel implements BonusPoolsContract.Model {

    //流水记录
    @Override
    public void getProfitList(Context context, String types, String pro_type, String start_time, String end_time, String pageno, BaseHandler.OnPushDataListener onPushListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The id is read at call time, so each request uses whichever id is stored at that moment.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("types", types));
        params.add(new BasicNameValuePair("pro_type", pro_type));
        params.add(new BasicNameValuePair("start_time", start_time));
        params.add(new BasicNameValuePair("end_time", end_time));
        params.add(new BasicNameValuePair("pageno", pageno));
        // Page size is fixed here at 10, so callers only choose the page number.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseHandler handler = new BaseHandler<BonusPoolsEntity>(context, App.WsMethod.getProfitList, params, BonusPoolsEntity.class);
        handler.setOnPushDataListener(onPushListener);
        handler.Start();
    }

    //流水总金额
    @Override
    public void getProfitTotal(Context context, String types, String pro_type, BaseHandler.OnPushDataListener onPushListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("types", types));
        // The total takes no date range or page, so it does not follow the dates the list is
        // filtered by.
        params.add(new BasicNameValuePair("pro_type", pro_type));
        BaseHandler handler = new BaseHandler<BonusPoolsEntity>(context, App.WsMethod.getProfitTotal, params, BonusPoolsEntity.class);
        handler.setOnPushDataListener(onPushListener);
        handler.Start();
    }


}
