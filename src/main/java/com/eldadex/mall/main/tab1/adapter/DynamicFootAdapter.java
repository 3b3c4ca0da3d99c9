/*
 * Binds each comment of a news item to an item_dynamic_foot row, showing the commenter's name
 * followed by a full-width colon in one view and the comment text in the other.
 */
package com.eldadex.mall.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.NewsEntity;

import java.util.List;

public class DynamicFootAdapter extends BaseQuickAdapter <NewsEntity.NewsCommentBean, BaseViewHolder> {
    public DynamicFootAdapter(List<NewsEntity.NewsCommentBean> data) {
        super(R.layout.item_dynamic_foot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity.NewsCommentBean item) {
        helper
                .setText(R.id.mTvName,item.getUser_name()+"：")
                .setText(R.id.mTvContents,item.getContents());
    }
}
