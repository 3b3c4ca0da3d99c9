/*
 * Sends the payment screen's two requests through BaseHandler, each with PayEntity as its result
 * class and showDialog set. Both requests send the stored app user id and the order id, and the
 * second also adds the chosen payment_type. The presenter's listener is attached before Start so
 * it receives the parsed response or the error.
 */
package com.eldadex.mall.main.tab4.order.selectPayWay;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectPayWayModel implements SelectPayWayContract.Model {

    @Override
    public void getOrderPayInfo(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        // Passes PayEntity.class, which matches the PayEntity-typed listener the presenter
        // supplies.
        BaseHandler handler = new BaseHandler<PayEntity>(context, App.WsMethod.getOrderPayInfo, params, PayEntity.class);
        handler.showDialog = true;
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void payOrderInfo(Context context, String id, String payment_type, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        // Carries the activity's "1" or "2", taken from whichever method row was last selected.
        params.add(new BasicNameValuePair("payment_type", payment_type));
        BaseHandler handler = new BaseHandler<PayEntity>(context, App.WsMethod.payOrderInfo, params, PayEntity.class);
        handler.showDialog = true;
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
