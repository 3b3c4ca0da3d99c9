/*
 * Builds name-value parameter lists for the three profile requests and hands each one to a new
 * BaseHandler. Each handler is started straight away and reports back through the listener it was
 * given. Every request begins with the app user id taken from preferences, so callers never pass
 * the user's identity.
 */
package com.eldadex.mall.main.tab4.personal;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalModel implements PersonalContract.Model {

    @Override
    public void getTUserByID(Context context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> pars = new ArrayList<>();
        pars.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Only this request passes UserEntity.class, which matches the typed listener the
        // presenter uses for loading; the two update handlers are untyped.
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.getTUserByID, pars, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updateUserInfo(Context context, String nickname, String sex, String email, String province_id, String city_id, String area_id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> pars = new ArrayList<>();
        pars.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Values are sent as given, including empty region ids when none were loaded or picked.
        pars.add(new BasicNameValuePair("nickname", nickname));
        pars.add(new BasicNameValuePair("sex", sex));
        pars.add(new BasicNameValuePair("email", email));
        pars.add(new BasicNameValuePair("province_id", province_id));
        pars.add(new BasicNameValuePair("city_id", city_id));
        pars.add(new BasicNameValuePair("area_id", area_id));
        BaseHandler<?> handler = new BaseHandler<>(context, App.WsMethod.updateUserInfo, pars);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updatePic(Context context, String head_portrait, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> pars = new ArrayList<>();
        pars.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // head_portrait carries the base64 text of the picked image.
        pars.add(new BasicNameValuePair("head_portrait", head_portrait));
        BaseHandler<?> handler = new BaseHandler<>(context, App.WsMethod.updatePic, pars);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
