/*
 * Requests one page of point records for the stored app user id and has BaseHandler produce an
 * IntegraEntity result.
 */
package com.eldadex.mall.main.tab4.integral;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.IntegraEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralMode implements IntegralContract.Model{
    @Override
    public void getIntegralList(Context context, String pageno, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params= new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno",pageno));
        // The page size is fixed at 15 rows, and pageno arrives already converted to a string by
        // the activity.
        params.add(new BasicNameValuePair("pagesize","15"));
        // Passing IntegraEntity.class matches the typed listener the presenter uses, which expects
        // an IntegraEntity in onPushDataEvent.
        BaseHandler handler = new BaseHandler<IntegraEntity>(context, App.WsMethod.getIntegralList,params,IntegraEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
