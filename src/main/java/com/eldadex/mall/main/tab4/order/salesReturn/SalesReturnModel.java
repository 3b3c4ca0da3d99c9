/*
 * Builds the form parameters for a return request and starts a BaseHandler call to
 * App.WsMethod.saleReturnOrderProduct. The presenter's listener is passed straight to the handler,
 * so the response goes back to the presenter and not to this model. The user id is read from
 * PreferencesManager here rather than supplied by the caller.
 */
package com.eldadex.mall.main.tab4.order.salesReturn;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SalesReturnModel implements SalesReturnContract.Model {

    @Override
    public void saleReturnOrderProduct(Context context, String order_id, String order_detail_id, String return_ogistics_company, String return_ogistice_no, String remarks, String return_reason, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user id is read at call time, so the request carries whichever user is stored when
        // submit runs.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("order_id", order_id));
        params.add(new BasicNameValuePair("order_detail_id", order_detail_id));
        // Each key is sent exactly as written and each value as given, empty strings included.
        params.add(new BasicNameValuePair("return_ogistics_company", return_ogistics_company));
        params.add(new BasicNameValuePair("return_ogistice_no", return_ogistice_no));
        params.add(new BasicNameValuePair("remarks", remarks));
        params.add(new BasicNameValuePair("return_reason", return_reason));
        // Unlike the payment-screen requests, this handler is built without a result class and
        // without setting showDialog.
        BaseHandler handler = new BaseHandler<>(context, App.WsMethod.saleReturnOrderProduct, params);
        // The listener is attached before Start so that any callback the request produces already
        // has somewhere to go.
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
