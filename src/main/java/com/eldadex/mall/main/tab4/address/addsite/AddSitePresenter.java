/*
 * Passes each screen request to the model and turns the listener result into either a view call or
 * a toast. For add and update, both a data event and an error whose code is "0" count as success
 * and call the matching view method, which closes the screen. Any other error code shows the
 * server message and keeps the form open. The lookup passes the loaded entity straight to the
 * view.
 */
package com.eldadex.mall.main.tab4.address.addsite;

import android.content.Context;

import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class AddSitePresenter extends AddSiteContract.Presenter {

    @Override
    void addTAddress(Context context, String realname, String phone, String province_id,String city_id, String area_id, String address, String set_default) {
        mModel.addTAddress(context, realname, phone, province_id, city_id,area_id,address, set_default, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.addTAddress();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Code "0" is treated as success even on the error path, so the screen finishes;
                // other codes show err as a toast.
                if (errCode.equals("0")){
                    mView.addTAddress();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });

    }

    @Override
    void updateTAddress(Context context, String id, String realname, String phone, String province_id,String city_id, String area_id, String address, String set_default) {
        mModel.updateTAddress(context,id, realname, phone, province_id, city_id,area_id,address, set_default, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.updateTAddress();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule as for add: "0" finishes the screen, and any other code only shows the
                // message.
                if (errCode.equals("0")){
                    mView.updateTAddress();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void getTAddressByID(Context context, String id) {
        // The typed listener delivers the reply as an AddressEntity, which may be null.
        mModel.getTAddressByID(context,id, new BaseHandler.OnPushDataListener<AddressEntity>() {
            @Override
            public void onPushDataEvent(AddressEntity data, String errCode) {
                mView.getTAddressByID(data);
            }

            // Failures show the server's message and the form stays blank. Since the screen keeps
            // its id, a later submit still goes out as an update.
            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }
}
