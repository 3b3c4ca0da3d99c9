/*
 * Bridges the activity and AddressModel: each method passes its arguments to the model together
 * with a listener that turns the handler's outcome into one View callback. A list error always
 * goes to getListFailure. Delete and update errors show the error text as a toast unless the error
 * code is "0".
 */
package com.eldadex.mall.main.tab4.address;

import android.content.Context;

import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class AddressPresenter extends AddressContract.Presenter {
    @Override
    void getTAddressList(Context context, String pageno) {
        mModel.getTAddressList(context, pageno, new BaseListHandler.OnPushDataListener<List<AddressEntity>>() {
            @Override
            public void onPushDataEvent(List<AddressEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // RecordTotal and errCode are dropped; the view uses only the rows and the page
                // count.
                mView.getTAddressList(data, PageTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void delTAddress(Context context, String id) {
        mModel.delTAddress(context, id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.delTAddress();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // An error with code "0" is still handled as a successful delete, so the list
                // reloads; any other code only shows the message.
                if (errCode.equals("0")) {
                    mView.delTAddress();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void updateTAddress(Context context, String id, String realname, String phone, String province_id, String city_id, String area_id, String address, String is_default) {
        mModel.updateTAddress(context, id, realname, phone, province_id, city_id, area_id, address, is_default, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.updateTAddress();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule as delete: code "0" counts as success and triggers the local default
                // update.
                if (errCode.equals("0")) {
                    mView.updateTAddress();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
