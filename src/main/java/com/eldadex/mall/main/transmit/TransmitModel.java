/*
 * Builds the request parameters for three server calls used by the transmit screen and hands each
 * set to a new BaseListHandler or BaseHandler together with the caller's listener. Each call sends
 * the current app user id read from PreferencesManager, and the two paged calls fix the page size
 * at 10. The model keeps no state and returns nothing, so the presenter learns the outcome only
 * through the listener it passes in.
 */
package com.eldadex.mall.main.transmit;

import android.content.Context;

import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.entitys.SpecialDetailEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Model side of TransmitContract; TransmitPresenter reaches these methods through its mModel
 * field.
 */
public class TransmitModel implements TransmitContract.Model {

    @Override
    public void getSpecialList(Context mContext, String pageno, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        // Page size is the fixed string "10"; only pageno changes between calls, so the caller
        // moves through pages by passing "1", "2" and so on.
        params.add(new BasicNameValuePair("pagesize", "10"));
        // Uses the list handler with ProductEntity.class, which matches the List<ProductEntity>
        // the presenter's listener expects.
        BaseListHandler mHandler = new BaseListHandler<ProductEntity>(mContext, App.WsMethod.getSpecialList, params, ProductEntity.class);
        // The listener is attached before Start() so it is in place when the handler reports back.
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getSpecialDetailID(Context mContext, String id, String pageno, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("pageno", pageno));
        params.add(new BasicNameValuePair("pagesize", "10"));
        // Unlike the list call, this uses the single-object BaseHandler with SpecialDetailEntity,
        // which bundles the item list, page info and announcement that the presenter unpacks.
        BaseHandler mHandler = new BaseHandler<SpecialDetailEntity>(mContext, App.WsMethod.getSpecialDetailID, params, SpecialDetailEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

    @Override
    public void getShareInfo(Context mContext, String product_id, String amount, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("product_id", product_id));
        // amount is forwarded as a string exactly as the caller gave it; this call has no paging
        // parameters.
        params.add(new BasicNameValuePair("amount", amount));
        BaseHandler mHandler = new BaseHandler<ShareProductEntity>(mContext, App.WsMethod.getShareInfo, params, ShareProductEntity.class);
        mHandler.setOnPushDataListener(onPushDataListener);
        mHandler.Start();
    }

}
