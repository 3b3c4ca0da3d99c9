/*
 * Network side of the password-recovery flow. Each call packs form parameters and hands them to a
 * new BaseHandler for a named web method. Results come back through the listener that the caller
 * passes in. Requesting a code and resetting the password are separate calls; the reset sends the
 * code the user received along with the new password.
 */
package com.eldadex.mall.main.user.findpass;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPassModel implements FindPassContract.Model {

    @Override
    public void getSMS(Context mContext, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("type", "2"));
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(onPushDataListener);
        // The listener is attached before Start, so it is in place when the request begins.
        handler.Start();
    }

    @Override
    public void resetPassword(Context mContext, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // The password is sent as its MD5 string from UtilHelper, not as plain text.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.resetPassword, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
