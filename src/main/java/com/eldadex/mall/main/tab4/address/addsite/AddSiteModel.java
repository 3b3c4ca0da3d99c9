/*
 * Builds the form parameters for each of the three address requests and hands them to a
 * BaseHandler bound to the matching App.WsMethod. The handler reports to the supplied listener.
 * Every request starts with the app user id read from PreferencesManager. Add and update send the
 * same fields, and update also sends the address "id". The lookup sends only the user id and the
 * address id, and it is the only request that asks the handler to parse its reply into an
 * AddressEntity.
 */
package com.eldadex.mall.main.tab4.address.addsite;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddSiteModel implements AddSiteContract.Model {

    @Override
    public void addTAddress(Context context, String realname, String phone, String province_id, String city_id,
                            String area_id, String address, String set_default, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> wsPara = new ArrayList<NameValuePair>();
        wsPara.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        wsPara.add(new BasicNameValuePair("realname", realname));
        wsPara.add(new BasicNameValuePair("phone", phone));
        wsPara.add(new BasicNameValuePair("province_id",province_id));
        wsPara.add(new BasicNameValuePair("city_id", city_id));
        wsPara.add(new BasicNameValuePair("area_id", area_id));
        wsPara.add(new BasicNameValuePair("address", address));
        // The server field is is_default, while the value arrives as set_default: "1" or "0" from
        // the activity.
        wsPara.add(new BasicNameValuePair("is_default", set_default));

        // No result class is given, so the reply is not parsed into an entity; the presenter
        // ignores the data anyway.
        BaseHandler<String> handler = new BaseHandler<String>(context, App.WsMethod.addTAddress, wsPara);
        handler.setOnPushDataListener(onPushDataListener);
        // The listener is attached before Start so that the result has somewhere to go.
        handler.Start();
    }

    @Override
    public void updateTAddress(Context context, String id, String realname, String phone, String province_id,
                               String city_id, String area_id, String address, String set_default, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> wsPara = new ArrayList<NameValuePair>();
        wsPara.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Names the existing address to overwrite; the other fields are the same as for add.
        wsPara.add(new BasicNameValuePair("id", id));
        wsPara.add(new BasicNameValuePair("realname", realname));
        wsPara.add(new BasicNameValuePair("phone", phone));
        wsPara.add(new BasicNameValuePair("province_id",province_id));
        wsPara.add(new BasicNameValuePair("city_id", city_id));
        wsPara.add(new BasicNameValuePair("area_id", area_id));
        wsPara.add(new BasicNameValuePair("address", address));
        wsPara.add(new BasicNameValuePair("is_default", set_default));

        BaseHandler<String> handler = new BaseHandler<String>(context, App.WsMethod.updateTAddress, wsPara);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTAddressByID(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> wsPara = new ArrayList<NameValuePair>();
        wsPara.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        wsPara.add(new BasicNameValuePair("id", id));

        // AddressEntity.class tells the handler which type to build for onPushDataEvent.
        BaseHandler<AddressEntity> handler = new BaseHandler<AddressEntity>(context, App.WsMethod.getTAddressByID, wsPara,AddressEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();

    }
}
