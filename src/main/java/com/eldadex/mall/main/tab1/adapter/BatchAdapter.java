/*
 * Binds ProductEntity items to item_batch rows with title, price, a line of description name/value
 * pairs and a select icon that follows item.isSelect(). Taps on mLayout are reported as child
 * clicks for the owner to handle.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;

import java.util.List;

public class BatchAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public BatchAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // Two descriptors {color, red} and {size, L} become "color：red size：L " with a trailing
        // space; an empty descriptor list leaves the text empty.
        String contents = "";
        List<ProductEntity.ProductDescriptBean> descriptBeanList = item.getProductDescript();
        for (int i = 0; i < descriptBeanList.size(); i++) {
            contents += descriptBeanList.get(i).getDescript_name() + "：" + descriptBeanList.get(i).getDescript_value() + " ";
        }
        helper
                .setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvPrice, "售价：¥" + item.getAmount())
                .setText(R.id.mTvContents, contents)
                .setImageResource(R.id.mIvSelect, item.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_unselect)
                .addOnClickListener(R.id.mLayout);
    }
}
