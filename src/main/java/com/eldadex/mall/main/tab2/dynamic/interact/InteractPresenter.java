/*
 * Runs the comment requests through the model and reports back to the view. List replies pass the
 * items, the page total and the record total, and list errors go to getListFailure. A successful
 * post calls the view's addTnewsComment, which reloads the list.
 */
package com.eldadex.mall.main.tab2.dynamic.interact;

import android.content.Context;

import com.eldadex.mall.entitys.InteractEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.List;

public class InteractPresenter extends InteractContract.Presenter {
    @Override
    void getTnewsCommentList(Context mContext, String news_id, String pageno) {
        mModel.getTnewsCommentList(mContext, news_id, pageno, new BaseListHandler.OnPushDataListener<List<InteractEntity>>() {
            @Override
            public void onPushDataEvent(List<InteractEntity> data, int PageTotal, int RecordTotal, String errCode) {
                // RecordTotal is forwarded here because the screen title shows it.
                mView.getTnewsCommentList(data, PageTotal, RecordTotal);
            }

            @Override
            public void onPushError(String err, String errCode) {
                // A first-page error shows the empty state and resets the title count to zero.
                mView.getListFailure();
            }
        });
    }

    @Override
    void addTnewsComment(Context mContext, String news_id, String contents) {
        mModel.addTnewsComment(mContext, news_id, contents, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                // The reply data is ignored; reaching this callback is enough for the view to
                // clear the input and reload from page 1.
                mView.addTnewsComment();
            }

            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }
}
