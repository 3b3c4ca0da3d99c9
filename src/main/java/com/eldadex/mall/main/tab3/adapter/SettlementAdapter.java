/*
 * Binds each settlement line item into an item_product row. It shows the title, the chosen
 * attribute after a "selected" label, the amount, and the quantity prefixed with "x". It then
 * loads the cover through Glide, with one default icon used both while loading and on failure.
 */
package com.eldadex.mall.main.tab3.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.SettlementEntity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class SettlementAdapter extends BaseQuickAdapter<SettlementEntity.DatalistBean, BaseViewHolder> {
    public SettlementAdapter(List<SettlementEntity.DatalistBean> data) {
        super(R.layout.item_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementEntity.DatalistBean item) {
        // Registering mLayout as a child click view lets the host receive row taps through the
        // adapter's item-child click listener.
        helper.setText(R.id.mTvTitle, item.getProduct_title())
                .setText(R.id.mTvSelected, "已选：" + item.getAttribute())
                .setText(R.id.mTvAmount, item.getAmount())
                .setText(R.id.mTvNum, "x" + item.getCount())
                .addOnClickListener(R.id.mLayout);

        GlideApp.with(mContext)
                .load(item.getProduct_cover())
                .error(R.mipmap.icon_shoplist_default)
                .placeholder(R.mipmap.icon_shoplist_default)
                .into((ImageView) helper.getView(R.id.mIvCover));
    }
}
