/*
 * Builds the form parameters for the registration, code and login requests and runs each through a
 * BaseHandler bound to the matching App.WsMethod, reporting results to the caller's listener.
 * Every call follows the same order: build the parameter list, create the handler, attach the
 * listener, then call Start, so the listener is in place before the request runs.
 */
package com.eldadex.mall.main.user.register;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterModel implements RegisterContract.Model {

    @Override
    public void register( Context context, String open_id, String type, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // The password is sent as its MD5 string from UtilHelper, the same transform login
        // applies, so both requests carry matching values for one password.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.register, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getSMS( Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        // The type value here is always "1", independent of the registration type sent by
        // register.
        params.add(new BasicNameValuePair("type", "1"));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void login(Context context, String phone, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        // Only login passes UserEntity.class and sets showDialog, which matches the presenter
        // typing only this listener with UserEntity while the other two are raw.
        BaseHandler handler = new BaseHandler(context, App.WsMethod.login, params, UserEntity.class);
        handler.showDialog = true;
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
