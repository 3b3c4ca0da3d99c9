/*
 * Forwards a password change to the model and maps the model's two callbacks onto the view.
 */
package com.eldadex.mall.main.tab4.changePass;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.utils.ToastUtil;

public class ChangePassPresenter extends ChangePassContract.Presenter {
    @Override
    void updatePassWord(Context context, String oldpassword, String password) {
        mModel.updatePassWord(context, oldpassword, password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                mView.updatePassWord();
            }

            @Override
            public void onPushError(String err, String errCode) {
                // An error callback whose errCode is "0" is still reported to the view as a
                // success. Any other code shows the err text as a toast, and the screen stays
                // open.
                if (errCode.equals("0")){
                    mView.updatePassWord();
                }else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
