/*
 * Forwards each view request to the model with a listener that routes the parsed BonusPoolsEntity
 * back to the view; mModel and mView are the pair inherited from BasePresenter. errCode is ignored
 * on both the success and error paths.
 */
package com.eldadex.mall.main.tab1.bonusPools;

import android.content.Context;

import com.eldadex.mall.entitys.BonusPoolsEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class BonusPoolsPresenter extends BonusPoolsContract.Presenter {


    //流水记录
    @Override
    public void getProfitList(Context context, String types, String pro_type, String start_time, String end_time, String pageno) {
        mModel.getProfitList(context, types, pro_type, start_time, end_time, pageno, new BaseHandler.OnPushDataListener<BonusPoolsEntity>() {
            @Override
            public void onPushDataEvent(BonusPoolsEntity data, String errCode) {
                mView.getProfitList(data);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // The view is told first so it can roll back paging or clear the list, then the
                // error text is toasted.
                mView.getListFailure();
                ToastUtil.showShortToast(err);
            }
        });

    }

    @Override
    public void getProfitTotal(Context context, String types, String pro_type) {
        mModel.getProfitTotal(context, types, pro_type, new BaseHandler.OnPushDataListener<BonusPoolsEntity>() {
            @Override
            public void onPushDataEvent(BonusPoolsEntity data, String errCode) {
                // data goes to the view unchecked; GoldFragment's getProfitTotal skips a null.
                mView.getProfitTotal(data);
            }

            // On an error the view keeps its previous total and the server's message is shown.
            @Override
            public void onPushError(String err, String errCode) {
                ToastUtil.showShortToast(err);
            }
        });
    }
}
