/*
 * Ties the password-change screen, presenter and model together. The presenter takes both
 * passwords from the view, the model sends them with a BaseHandler listener, and
 * View.updatePassWord() is the one success callback.
 */
package com.eldadex.mall.main.tab4.changePass;

import android.content.Context;

import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

public interface ChangePassContract {


    interface Model extends BaseModel{
        void updatePassWord(Context context, String oldpassword, String password, BaseHandler.OnPushDataListener listener);
    }

    interface  View extends BaseView{
        void updatePassWord();
    }


    public abstract class Presenter extends BasePresenter<Model,View>{

        @Override
        public void onStart() {

        }

        abstract void updatePassWord(Context context, String oldpassword, String password);
    }
}
