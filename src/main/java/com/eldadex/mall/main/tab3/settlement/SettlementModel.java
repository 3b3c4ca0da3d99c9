/*
 * Sends the two checkout requests. Each method builds a parameter list that starts with the app
 * user id from PreferencesManager. It then creates a BaseHandler with the web-service method key
 * and the entity class to parse into, attaches the caller's listener and starts it. Results
 * therefore reach the caller only through that listener, never as a return value.
 */
package com.eldadex.mall.main.tab3.settlement;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.PayEntity;
import com.eldadex.mall.entitys.SettlementEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettlementModel implements SettlementContract.Model {

    @Override
    public void getPayInfo(Context context, String cart_ids, BaseHandler.OnPushDataListener onPushDataListener) {
        // getPayInfo sends just the user id and the cart ids string passed from the activity.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("cart_ids", cart_ids));

        BaseHandler mBaseHandler = new BaseHandler(context, App.WsMethod.getPayInfo, params, SettlementEntity.class);
        mBaseHandler.setOnPushDataListener(onPushDataListener);
        mBaseHandler.Start();
    }

    @Override
    public void addTOrder(Context context,
                          String address_id,
                          String cart_ids,
                          String payment_type,
                          String message,
                          String is_balance,
                          BaseHandler.OnPushDataListener onPushDataListener) {
        // Values are sent exactly as given, so an empty buyer note, or an is_balance of "" when
        // payment info never arrived, goes out unchanged.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("address_id", address_id));
        params.add(new BasicNameValuePair("cart_ids", cart_ids));
        params.add(new BasicNameValuePair("payment_type", payment_type));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("is_balance", is_balance));

        // PayEntity is the reply type from which the activity reads the amount and the payment
        // channel fields.
        BaseHandler mBaseHandler = new BaseHandler(context, App.WsMethod.addTOrder, params, PayEntity.class);
        mBaseHandler.setOnPushDataListener(onPushDataListener);
        mBaseHandler.Start();
    }
}
