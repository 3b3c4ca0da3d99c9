/*
 * Passes list and unfollow requests from the view to the model and returns each reply to the view.
 * A loaded page goes on with its page and record totals. An unfollow reply, or an error reply with
 * msgCode "0", reports success. Any other unfollow error shows its message in a toast.
 */
package com.eldadex.mall.main.tab2;

import android.content.Context;

import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class CollectPresenter extends CollectContract.Presenter {

    @Override
    void getTProductdigitalList(Context context, String pageno, boolean isPop) {
        mModel.getTProductdigitalList(context, pageno, isPop, new BaseListHandler.OnPushDataListener<List<ProductEntity>>() {
            @Override
            public void onPushDataEvent(List<ProductEntity> mList, int PageTotal, int RecordTotal, String msgCode) {
                // PageTotal stops load-more, and RecordTotal bounds the forwarding popup's row
                // number.
                mView.getTProductdigitalList(mList, PageTotal, RecordTotal);
            }

            @Override
            public void onPushError(String errStr, String msgCode) {
                // Every list error goes to getListFailure, which clears the list and shows the
                // empty state when the first page failed.
                mView.getListFailure();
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
                // msgCode "0" counts as a finished unfollow even though it arrives as an error, so
                // the row is still removed.
                if (msgCode.equals("0")) {
                    mView.getTaddCollection();
                }else {
                    ToastUtil.showShortToast(errStr);
                }
            }
        });
    }
}
