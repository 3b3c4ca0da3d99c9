/*
 * Binds each product of an order into a compact item_product_order_single row, used as the nested
 * list inside ProductOrderAdapter rows. Each row shows the title, chosen attribute, price, count
 * and a center-cropped cover.
 */
package com.eldadex.mall.main.tab4.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class ProductSingleAdapter extends BaseQuickAdapter<ProductOrderEntity.ProductListBean, BaseViewHolder> {

    public ProductSingleAdapter(List<ProductOrderEntity.ProductListBean> data) {
        super(R.layout.item_product_order_single, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOrderEntity.ProductListBean item) {

        // The amount is shown as given with no currency sign, while the count gets an "x" prefix,
        // so 3 shows "x3". mLayout is the only child click, and ProductOrderAdapter turns it into
        // an order-level callback.
        helper.setText(R.id.mTvTitle, item.getProduct_title())
                .setText(R.id.mTvSelected, "已选：" + item.getAttribute())
                .setText(R.id.mTvAmount, item.getProduct_amount())
                .setText(R.id.mTvNum, "x" + item.getProduct_count())
                .addOnClickListener(R.id.mLayout);

        // Glide decodes the cover as a bitmap and caches it on disk. The default icon shows while
        // loading and also when loading fails.
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getProduct_cover())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.mIvCover));
    }
}
