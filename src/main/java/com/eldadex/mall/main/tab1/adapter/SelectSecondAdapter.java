/*
 * Binds attribute values to item_second chips inside SelectModelAdapter's grid, reports mLayNum
 * taps as child clicks and styles each chip by stock and selection.
 */
package com.eldadex.mall.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ModelEntity;

import java.util.List;

public class SelectSecondAdapter extends BaseQuickAdapter<ModelEntity.DatalistBean.ListBean, BaseViewHolder> {
    public SelectSecondAdapter(List<ModelEntity.DatalistBean.ListBean> data) {
        super(R.layout.item_second, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelEntity.DatalistBean.ListBean item) {
        helper
                .setText(R.id.mTvColor,item.getAttr())
                .addOnClickListener(R.id.mLayNum);
        // Out-of-stock ("0") chips get grey text and the disabled background whatever their select
        // flag; chips in stock use theme text and the selected background when selected, and dark
        // text with the plain background otherwise.
        if(item.getInventory().equals("0")){
            helper.setTextColor(R.id.mTvColor,mContext.getResources().getColor(R.color.c_999)).setBackgroundRes(R.id.mLayNum,R.drawable.no_click_bg);
        }else {
            helper.setBackgroundRes(R.id.mLayNum,item.isSelect()?R.drawable.selected_bg:R.drawable.no_select_bg)
                    .setTextColor(R.id.mTvColor,mContext.getResources().getColor(item.isSelect()? R.color.theme_bg:R.color.c_333));
        }
    }
}
