/*
 * Binds bonus-pool entries to item_gold rows, putting the title into the time view and the amount
 * unformatted into the price view; ProfitAdapter binds the same type but adds a currency prefix.
 */
package com.eldadex.mall.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.BonusPoolsEntity;

import java.util.List;

public class GoldAdapter extends BaseQuickAdapter<BonusPoolsEntity.DatalistBean, BaseViewHolder> {
    public GoldAdapter(List<BonusPoolsEntity.DatalistBean> data) {
        super(R.layout.item_gold, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusPoolsEntity.DatalistBean item) {
        helper
                .setText(R.id.mTvTime, item.getTitle())
                .setText(R.id.mTvPrice, item.getAmount());
    }
}
