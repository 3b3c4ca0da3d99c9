/*
 * Forwards each view request to the model and turns the listener callbacks into view calls. A
 * loaded record is passed on only while a view is attached, and load errors are dropped. For both
 * updates, an error callback with code "0" still counts as success; any other code shows the
 * server's message as a toast.
 */
package com.eldadex.mall.main.tab4.personal;

import android.content.Context;

import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class PersonalPresenter extends PersonalContract.Presenter {

    @Override
    void getTUserByID(Context context) {
        mModel.getTUserByID(context, new BaseHandler.OnPushDataListener<UserEntity>() {

            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                if (mView != null) {
                    // Null data is passed on as well; the view ignores it.
                    mView.getTUserByID(data);
                }
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void updateUserInfo(Context context, String nickname, String sex, String email, String province_id, String city_id, String area_id) {
        mModel.updateUserInfo(context, nickname, sex, email, province_id, city_id, area_id, new BaseHandler.OnPushDataListener() {

            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.updateUserInfo();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Code "0" is handled as success even though it arrives on the error path.
                if (errCode.equals("0") && mView != null) {
                    mView.updateUserInfo();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void updatePic(Context context, String head_portrait) {
        mModel.updatePic(context, head_portrait, new BaseHandler.OnPushDataListener() {

            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.updatePic();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // Same rule as for profile updates: code "0" means success, and any other code
                // shows the message.
                if (errCode.equals("0") && mView != null) {
                    mView.updatePic();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

}
