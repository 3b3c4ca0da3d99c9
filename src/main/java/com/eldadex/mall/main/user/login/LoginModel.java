/*
 * Builds the phone-login and openid-lookup requests, each expecting a UserEntity, and starts them
 * on a new BaseHandler with the presenter's listener attached. The password is sent as an MD5
 * string from UtilHelper rather than as typed. Both calls set showDialog to true before Start(),
 * unlike the transmit requests.
 */
package com.eldadex.mall.main.user.login;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginModel implements LoginContract.Model {

    @Override
    public void login(Context mContext, String phone, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // The password is sent as the MD5 string from UtilHelper.getMD5Str, so the typed text
        // itself does not appear in the parameters.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler mHandler = new BaseHandler<UserEntity>(mContext, App.WsMethod.login, params, UserEntity.class);
        // showDialog is set before Start() so the handler sees it when the request begins.
        mHandler.showDialog = true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getTUserByOpenID(Context mContext, String open_id, String type, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("open_id", open_id));
        // The open_id and type pair identifies the third-party account; no password is sent.
        params.add(new BasicNameValuePair("type", type));
        BaseHandler mHandler = new BaseHandler<UserEntity>(mContext, App.WsMethod.getTUserByOpenID, params, UserEntity.class);
        mHandler.showDialog = true;
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }
}
