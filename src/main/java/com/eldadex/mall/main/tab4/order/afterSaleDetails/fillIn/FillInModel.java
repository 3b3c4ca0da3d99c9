/*
 * Sends the logistics fields to the updateLogistic web method as form parameters and hands the
 * outcome to the given listener.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails.fillIn;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FillInModel implements FillInContract.Model {

    @Override
    public void updateLogistic(Context context, String detail_id, String return_ogistics_company, String return_ogistice_no, String ogistics_remarks, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // The caller's detail_id is sent under the key "id", and the other keys match the
        // parameter names as spelled.
        params.add(new BasicNameValuePair("id", detail_id));
        params.add(new BasicNameValuePair("return_ogistics_company", return_ogistics_company));
        params.add(new BasicNameValuePair("return_ogistice_no", return_ogistice_no));
        params.add(new BasicNameValuePair("ogistics_remarks", ogistics_remarks));
        // This constructor takes no entity class, so the request declares no reply type, and the
        // presenter's listener treats the reply as a plain Object.
        BaseHandler baseHandler = new BaseHandler(context, App.WsMethod.updateLogistic, params);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }
}
