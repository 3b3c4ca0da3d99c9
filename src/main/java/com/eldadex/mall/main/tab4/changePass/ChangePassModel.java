/*
 * Builds the password-change request and starts it through BaseHandler, so that the caller's
 * listener receives the result.
 */
package com.eldadex.mall.main.tab4.changePass;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePassModel implements ChangePassContract.Model {
    @Override
    public void updatePassWord(Context context, String oldpassword, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        // The parameters are the app user id from PreferencesManager and the old and new
        // passwords, each passed through UtilHelper.getMD5Str before being added.
        List<NameValuePair> params= new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("oldpassword", UtilHelper.getMD5Str(oldpassword)));//原始密码
        params.add(new BasicNameValuePair("password",UtilHelper.getMD5Str(password)));//新密码
        // No result class is given here, unlike the points list request. The listener is set
        // before Start() so that it is attached when the call begins.
        BaseHandler handler=new BaseHandler(context, App.WsMethod.updatePassWord,params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
