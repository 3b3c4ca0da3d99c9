/*
 * Builds the two profile requests. Each sends the stored app user id as its only parameter,
 * chooses the endpoint and entity class, attaches the caller's listener and starts the handler.
 */
package com.eldadex.mall.main.tab4;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.MineEntity;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineModel implements MineContract.Model {


    @Override
    public void getTUserByID(Context context, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The id is read at call time, so each request uses whichever login is stored at that
        // moment.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // The entity class tells the handler which type to parse the response into, matching the
        // UserEntity listener the presenter supplies.
        BaseHandler<UserEntity> handler = new BaseHandler<UserEntity>(context, App.WsMethod.getTUserByID, params, UserEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getMyMenu(Context context, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler<MineEntity> handler = new BaseHandler<MineEntity>(context, App.WsMethod.getMyMenu, params, MineEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

}
