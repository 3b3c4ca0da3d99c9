/*
 * Passes each model result on to the matching view method. Both error callbacks are empty, so a
 * failed load shows no message and leaves the screen's previous data in place.
 */
package com.eldadex.mall.main.tab4;

import android.content.Context;

import com.eldadex.mall.entitys.MineEntity;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.handler.BaseHandler;

public class MinePresenter extends MineContract.Presenter {

    @Override
    void getTUserByID(Context context) {
        mModel.getTUserByID(context, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                // A null result is passed on as is; the view ignores null and keeps its cached
                // user.
                mView.getTUserByID(data);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

    @Override
    void getMyMenu(Context context) {
        mModel.getMyMenu(context, new BaseHandler.OnPushDataListener<MineEntity>() {
            @Override
            public void onPushDataEvent(MineEntity data, String errCode) {
                mView.getMyMenu(data);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }
}
