/*
 * Sends the feed request for one page. The parameters are the stored app user id, the page number
 * as given and a fixed page size of 10. The handler parses the reply into NewsEntity items and
 * passes them to the listener.
 */
package com.eldadex.mall.main.tab2.dynamic;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.NewsEntity;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DynamicModel implements DynamicContract.Model {
    @Override
    public void getTnewsList(Context context, String pageno, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler handler = new BaseListHandler<>(context, App.WsMethod.getTnewsList, params, NewsEntity.class);
        // The listener is attached before Start, so the reply has a receiver.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
