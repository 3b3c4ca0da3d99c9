/*
 * Sets out the three roles of the share screen. The model fetches the share data and reports it to
 * a listener, the view receives a ShareEntity, and the presenter base class leaves onStart empty
 * and declares the fetch.
 */
package com.eldadex.mall.main.tab1.share;

import android.content.Context;

import com.eldadex.mall.entitys.ShareEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

/**
 * des:商品社交分享
 */

public interface ShareContract {

    interface Model extends BaseModel {
        void getTProductNewShare(Context context, String product_id, BaseHandler.OnPushDataListener listener);

    }
    interface View extends BaseView {
        void getTProductNewShare(ShareEntity data);

    }
    abstract  class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
        abstract void getTProductNewShare(Context context, String product_id);
    }
}
