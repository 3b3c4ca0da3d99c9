/*
 * Binds CategoryEntity items to a category column that highlights the selected entry with theme
 * text color, a white background and a visible marker view, and shows the others with dark text, a
 * light background and a hidden marker. Taps on mLayout are reported as child clicks so the owner
 * can move the selection and redraw.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.CategoryEntity;

import java.util.List;

public class RootRecyclerAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {
    public RootRecyclerAdapter(List<CategoryEntity> data) {
        super(R.layout.item_classify_foot_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        View mView = helper.getView(R.id.mView);
        mTvName.setTextColor(item.isSelect() ? mContext.getResources().getColor(R.color.theme_bg) : mContext.getResources().getColor(R.color.c_333));
        if (item.isSelect()) {
            helper.setBackgroundColor(R.id.mLayout, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.mLayout, mContext.getResources().getColor(R.color.fa));
        }
        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
        // selection moves.
        mView.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        helper
                .setText(R.id.mTvName, item.getCategory_name())
                .addOnClickListener(R.id.mLayout);
    }
}
