/*
 * Turns each verification request into a list of name-value form parameters and hands it to a
 * BaseHandler bound to the matching App.WsMethod endpoint. The caller's listener is attached
 * before Start() launches the request, so responses go straight back to the presenter. Only the
 * bind call passes UserEntity.class, so only its reply is parsed into an entity. The SMS and
 * register handlers are typed to String.
 */
package com.eldadex.mall.main.user.verification;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerificationModel implements VerificationContract.Model {


    @Override
    public void getBindUser(Context context, String open_id, String type, String phone, String code, BaseHandler.OnPushDataListener<UserEntity> onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // Passing UserEntity.class lets the handler deliver a UserEntity to onPushDataEvent for
        // this request.
        BaseHandler<UserEntity> baseHandler = new BaseHandler<>(context, App.WsMethod.getBindUser, params, UserEntity.class);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        // The SMS type is fixed at "0" here rather than taken from the caller.
        params.add(new BasicNameValuePair("type", "0"));
        BaseHandler<String> baseHandler = new BaseHandler<>(context, App.WsMethod.getSMS, params);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }

    @Override
    public void register(Context context, String open_id, String type, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // The password is sent as its MD5 digest from UtilHelper, not as entered. An empty
        // password is hashed like any other string.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler<String> baseHandler = new BaseHandler<>(context, App.WsMethod.register, params);
        baseHandler.setOnPushDataListener(onPushDataListener);
        // Start() launches the request after the listener is attached above, matching the order
        // used in the other two calls.
        baseHandler.Start();
    }


}
