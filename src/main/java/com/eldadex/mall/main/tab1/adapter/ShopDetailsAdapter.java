/*
 * Binds product description pairs to item_shop_details rows, each shown as one line of name,
 * full-width colon and value, for example "color：red".
 */
package com.eldadex.mall.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;

import java.util.List;

public class ShopDetailsAdapter extends BaseQuickAdapter<ProductEntity.ProductDescriptBean, BaseViewHolder> {
    public ShopDetailsAdapter(List<ProductEntity.ProductDescriptBean> data) {
        super(R.layout.item_shop_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity.ProductDescriptBean item) {
        helper
                .setText(R.id.mTvItem, item.getDescript_name() + "：" + item.getDescript_value());
    }
}
