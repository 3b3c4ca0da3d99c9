/*
 * Forwards the fetch to the model and passes each reply straight to the view. onPushError has an
 * empty body, so after an error the screen is left unfilled.
 */
package com.eldadex.mall.main.tab1.share;

import android.content.Context;

import com.eldadex.mall.entitys.ShareEntity;
import com.eldadex.mall.handler.BaseHandler;

public class SharePresenter extends ShareContract.Presenter {
    @Override
    void getTProductNewShare(Context context, String product_id) {
        mModel.getTProductNewShare(context, product_id, new BaseHandler.OnPushDataListener<ShareEntity>() {
            @Override
            public void onPushDataEvent(ShareEntity data, String errCode) {
                mView.getTProductNewShare(data);
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }
}
