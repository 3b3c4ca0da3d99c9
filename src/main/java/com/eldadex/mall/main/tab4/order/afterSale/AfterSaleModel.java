/*
 * Builds the request for one page of after-sale records and starts it through BaseListHandler. The
 * handler parses SaleReturnEntity items for the saleReturnList service method and reports back
 * through the listener supplied by the presenter.
 */
package com.eldadex.mall.main.tab4.order.afterSale;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AfterSaleModel implements AfterSaleContract.Model {


    @Override
    public void saleReturnList(Context context, String pageno, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user ID is read from PreferencesManager at the time of each request.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        // Page size is fixed at 10. pageno arrives as a string, counting from 1 as the fragment
        // sends it.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.saleReturnList, params, SaleReturnEntity.class);
        // The listener is attached before Start so the results reach the presenter.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
