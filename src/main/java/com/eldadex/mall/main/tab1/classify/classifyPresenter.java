package com.eldadex.mall.main.tab1.classify;

import android.content.Context;

import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.handler.BaseListHandler;

import java.util.List;

public class classifyPresenter extends classifyContract.Presenter {

    @Override
    void getTCategoryList(Context context, String id) {
        mModel.getTCategoryList(context, id, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> mList, int PageTotal, int recordTotal, String errCode) {
                // Only the list is passed on. The page totals and the error code are not used.
                mView.getTCategoryList(mList);
            }

            // Errors are dropped. The view gets no callback, so a failed request leaves the screen
            // as it was.
            @Override
            public void onPushError(String err, String errCode) {

            }
        });
    }

}
