/*
 * Defines the comment screen's roles. The model lists comments for a news id and page, and posts a
 * comment; each call reports to its own handler listener. The view takes a page with page and
 * record totals, a list failure, or notice that a post succeeded. The presenter, with an empty
 * onStart, joins the two.
 */
package com.eldadex.mall.main.tab2.dynamic.interact;

import android.content.Context;

import com.eldadex.mall.entitys.InteractEntity;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.handler.BaseListHandler;
import com.eldadex.mall.mvp.BaseModel;
import com.eldadex.mall.mvp.BasePresenter;
import com.eldadex.mall.mvp.BaseView;

import java.util.List;

public interface InteractContract {
    interface Model extends BaseModel {
        void addTnewsComment(Context mContext, String news_id, String contents, BaseHandler.OnPushDataListener onPushDataListener);

        void getTnewsCommentList(Context mContext, String news_id, String pageno, BaseListHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void getTnewsCommentList(List<InteractEntity> mList, int PageTotal, int RecordTotal);

        void getListFailure();

        /**
         * Called with no data once a post succeeds; InteractActivity uses it to reload the list.
         */
        void addTnewsComment();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTnewsCommentList(Context mContext, String news_id, String pageno);

        abstract void addTnewsComment(Context mContext, String news_id, String contents);
    }

}
