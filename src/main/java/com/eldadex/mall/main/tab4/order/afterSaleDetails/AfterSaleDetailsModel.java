/*
 * Builds the form parameters for the saleReturnOrderDetailID web method and starts a BaseHandler
 * that parses the reply into a SaleReturnEntity and passes it to the supplied listener.
 */
package com.eldadex.mall.main.tab4.order.afterSaleDetails;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AfterSaleDetailsModel implements AfterSaleDetailsContract.Model {

    @Override
    public void saleReturnOrderDetailID(Context context, String order_id, String order_detail_id, String sales_return_no, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // app_user_id is read from PreferencesManager rather than taken from the caller, so every
        // request carries the user id stored there.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("order_id", order_id));
        params.add(new BasicNameValuePair("order_detail_id", order_detail_id));
        params.add(new BasicNameValuePair("sales_return_no", sales_return_no));
        BaseHandler<SaleReturnEntity> baseHandler = new BaseHandler<SaleReturnEntity>(context, App.WsMethod.saleReturnOrderDetailID, params, SaleReturnEntity.class);
        // Unlike the logistics submission request, this one sets the handler's showDialog flag
        // before starting.
        baseHandler.showDialog = true;
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }
}
