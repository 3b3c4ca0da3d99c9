/*
 * Sends one category request for a given parent id through BaseListHandler, using "id" as its only
 * parameter and parsing the rows as CategoryEntity. The caller's listener is attached and the
 * showDialog flag is set before Start is called, so the handler has both when it runs.
 */
package com.eldadex.mall.main.tab1.classify;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class classifyModel implements classifyContract.Model {

    @Override
    public void getTCategoryList(Context context, String id,
                                 BaseListHandler.OnPushDataListener mListener) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("id", id));
        BaseListHandler<CategoryEntity> handler = new BaseListHandler<>(context, App.WsMethod.getTCategoryList, pairs, CategoryEntity.class);
        handler.setOnPushDataListener(mListener);
        handler.showDialog = true;
        handler.Start();
    }
}
