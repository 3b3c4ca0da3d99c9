/*
 * Passes page requests to the model and unpacks the IntegraEntity result for the view.
 */
package com.eldadex.mall.main.tab4.integral;

import android.content.Context;

import com.eldadex.mall.entitys.IntegraEntity;
import com.eldadex.mall.handler.BaseHandler;

public class IntegralPresenter extends IntegralContract.Presenter{

    @Override
    void getIntegralList(Context context, String pageno) {
        mModel.getIntegralList(context, pageno, new BaseHandler.OnPushDataListener<IntegraEntity>() {
            @Override
            public void onPushDataEvent(IntegraEntity data, String errCode) {
                // Sends the page's rows, the total page count from getPage().getTp() and the total
                // credits. Any error, whatever its code, becomes getListFailure().
                mView.getIntegralList(data.getDatalist(),data.getPage().getTp(),data.getTotalCredits());
            }

            @Override
            public void onPushError(String err, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
