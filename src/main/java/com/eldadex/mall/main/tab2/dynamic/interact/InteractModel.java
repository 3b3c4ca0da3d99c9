/*
 * Builds and starts the two comment requests. Both send the stored app user id and the news id.
 * The list request adds the page number and a fixed page size of 10, and parses the reply into
 * InteractEntity items. The post adds the comment text and uses a plain handler with no item type.
 */
package com.eldadex.mall.main.tab2.dynamic.interact;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.InteractEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InteractModel implements InteractContract.Model {
    @Override
    public void getTnewsCommentList(Context mContext, String news_id, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("news_id", news_id));
        params.add(new BasicNameValuePair("pageno", pageno));
        params.add(new BasicNameValuePair("pagesize", "10"));
        // InteractEntity.class tells the list handler which type to build from each record in the
        // reply.
        BaseListHandler handler = new BaseListHandler<>(mContext, App.WsMethod.getTnewsCommentList, params, InteractEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void addTnewsComment(Context mContext, String news_id, String contents, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("news_id", news_id));
        params.add(new BasicNameValuePair("contents", contents));
        // A plain BaseHandler is used here because the post reply carries no list for the
        // presenter, which ignores the returned data.
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.addTnewsComment, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
