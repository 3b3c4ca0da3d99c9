/*
 * Builds form parameters for the current user and starts a network handler for the
 * followed-products list or an unfollow. Each reply is delivered to the listener the caller passes
 * in, which the presenter uses to reach the view.
 */
package com.eldadex.mall.main.tab2;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectModel implements CollectContract.Model {

    @Override
    public void getTProductdigitalList(Context mContext, String pageno, boolean isPop, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // is_follow "1" limits the list to followed products.
        listParams.add(new BasicNameValuePair("is_follow", "1"));
        listParams.add(new BasicNameValuePair("pageno", pageno));
        // Pages hold 10 rows, so page n covers rows (n−1)·10 to n·10−1; for example, row index 24
        // is on page 3.
        listParams.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler mhandler = new BaseListHandler(mContext, App.WsMethod.getTProductdigitalList, listParams, ProductEntity.class);
        // The progress dialog is shown only for loads the forwarding popup waits on; ordinary
        // scrolling loads show none.
        if (isPop) {
            mhandler.showDialog = true;
        }
        mhandler.setOnPushDataListener(onPushDataListener);
        mhandler.Start();
    }

    @Override
    public void getTaddCollection(Context mContext, String follow_id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("follow_id", follow_id));
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.getTaddCollection, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
