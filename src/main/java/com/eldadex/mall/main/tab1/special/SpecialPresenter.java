/*
 * Forwards three requests (detail page, unfollow/follow toggle and share data) to mModel and hands
 * each reply to the matching mView method through an anonymous listener. Results arrive
 * asynchronously through BaseHandler callbacks, so the view methods run only when a reply comes
 * back. Errors on the detail and share requests are dropped without touching the view.
 */
package com.eldadex.mall.main.tab1.special;

import android.content.Context;
import android.view.View;

import com.eldadex.mall.entitys.ShareProductEntity;
import com.eldadex.mall.entitys.SpecialDetailEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class SpecialPresenter extends SpecialContract.Presenter {

    @Override
    void getSpecialDetailID(Context context, String id, String pageno) {
        mModel.getSpecialDetailID(context, id, pageno, new BaseHandler.OnPushDataListener<SpecialDetailEntity>() {
            @Override
            public void onPushDataEvent(SpecialDetailEntity mEntity, String msgCode) {
                // The view receives three pieces of one reply: the row list from getDatalist, the
                // getTp value of the page object, and the announcement taken from the speciallist
                // object.
                mView.getSpecialDetailID(mEntity.getDatalist(), mEntity.getPage().getTp(), mEntity.getSpeciallist().getAnnouncement());
            }

            @Override
            public void onPushError(String errStr, String msgCode) {

            }
        });

    }

    @Override
    void getTaddCollection(Context context, String follow_id) {
        mModel.getTaddCollection(context, follow_id, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object mEntity, String msgCode) {
                mView.getTaddCollection();
            }

            @Override
            public void onPushError(String errStr, String msgCode) {
                // An error callback whose msgCode is "0" is handled like success and updates the
                // view; any other code only shows errStr in a toast.
                if (msgCode.equals("0")) {
                    mView.getTaddCollection();
                }else {
                    ToastUtil.showShortToast(errStr);
                }
            }
        });
    }

    @Override
    void getSpecialShare(Context context, View view, String sid, String amount) {
        mModel.getSpecialShare(context, sid, amount, new BaseHandler.OnPushDataListener<ShareProductEntity>() {
            @Override
            public void onPushDataEvent(ShareProductEntity mEntity, String msgCode) {
                // The clicked view is passed back with the share data so the view can anchor its
                // share UI to it.
                mView.getSpecialShare(view,mEntity);
            }

            @Override
            public void onPushError(String errStr, String msgCode) {

            }
        });
    }
}
