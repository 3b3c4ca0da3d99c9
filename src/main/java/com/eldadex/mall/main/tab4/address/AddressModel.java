/*
 * Builds form parameters for each address request and hands them to a handler, which calls the
 * named App.WsMethod and reports to the given listener. Every request carries the app_user_id read
 * from PreferencesManager. The list request uses BaseListHandler with AddressEntity as the item
 * type, while delete and update use BaseHandler. Each method starts its handler and returns at
 * once, so results arrive only through the listener.
 */
package com.eldadex.mall.main.tab4.address;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressModel implements AddressContract.Model {
    @Override
    public void getTAddressList(Context context, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        // Fixed at 10 rows per page; the activity asks for pages by number only.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler handler = new BaseListHandler<List<AddressEntity>>(context, App.WsMethod.getTAddressList, params, AddressEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void delTAddress(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        BaseHandler handler = new BaseHandler<>(context, App.WsMethod.delTAddress, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void updateTAddress(Context context, String id, String realname, String phone, String province_id, String city_id, String area_id, String address, String is_default, BaseHandler.OnPushDataListener onPushDataListener) {
        // All address fields are sent, not only is_default, so a default change must resend the
        // row's current values, as the activity does.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("realname", realname));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("province_id", province_id));
        params.add(new BasicNameValuePair("city_id", city_id));
        params.add(new BasicNameValuePair("area_id", area_id));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("is_default", is_default));
        BaseHandler handler = new BaseHandler<>(context, App.WsMethod.updateTAddress, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
