/*
 * Binds bonus-pool entries to item_profit rows, showing each title in the time view and its amount
 * with a leading "¥ ", so "12.50" appears as "¥ 12.50".
 */
package com.eldadex.mall.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.BonusPoolsEntity;

import java.util.List;

public class ProfitAdapter extends BaseQuickAdapter<BonusPoolsEntity.DatalistBean, BaseViewHolder> {
    public ProfitAdapter(List<BonusPoolsEntity.DatalistBean> data) {
        super(R.layout.item_profit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusPoolsEntity.DatalistBean item) {
        helper
                .setText(R.id.mTvTime, item.getTitle())
                .setText(R.id.mTvAmount, "¥ " + item.getAmount());
    }
}
