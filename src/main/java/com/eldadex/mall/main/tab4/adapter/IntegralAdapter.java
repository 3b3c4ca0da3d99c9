/*
 * Binds each points-record entry into an item_intergral row showing its time, title and credits.
 */
package com.eldadex.mall.main.tab4.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.IntegraEntity;

import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<IntegraEntity.DatalistBean, BaseViewHolder> {

    public IntegralAdapter(List<IntegraEntity.DatalistBean> data) {
        super(R.layout.item_intergral,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegraEntity.DatalistBean item) {
        // Credits always get a "+ " prefix, so a value of 10 shows as "+ 10".
        helper.setText(R.id.mTvTime,item.getAdd_time())
                .setText(R.id.mTvTitleS,item.getTitle())
                .setText(R.id.mTvMoney,"+ "+item.getCredits());
    }
}
