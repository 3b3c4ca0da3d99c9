/*
 * Binds each product of one order into an item_order_details row with its title, attribute, price,
 * count, return-state label and a center-cropped cover that Glide caches on disk. The row and the
 * evaluate button are child clicks for the owning screen. The order status passed to setStatus
 * decides whether the evaluate button shows.
 */
package com.eldadex.mall.main.tab4.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class ProductDetailsAdapter extends BaseQuickAdapter<ProductOrderEntity.ProductListBean, BaseViewHolder> {

    /**
     * Order-level status shared by every row. While it is null, the evaluate button keeps whatever
     * visibility the layout or an earlier bind gave it.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public ProductDetailsAdapter(List<ProductOrderEntity.ProductListBean> data) {
        super(R.layout.item_order_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOrderEntity.ProductListBean item) {

        helper.setText(R.id.mTvTitle, item.getProduct_title())
                .setText(R.id.mTvSelected, "已选：" + item.getAttribute())
                .setText(R.id.mTvAmount, item.getProduct_amount())
                .setText(R.id.mTvNum, "x" + item.getProduct_count())
                .addOnClickListener(R.id.mLayout)
                .addOnClickListener(R.id.mTvEvaluate);

        // An empty label is written as "", so a recycled row drops the text of a product shown
        // earlier.
        if (TextUtils.isEmpty(item.getStatus_str())) {
            helper.setText(R.id.mTvReturn_str, "");
        } else {
            helper.setText(R.id.mTvReturn_str, "" + item.getStatus_str());
        }

        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getProduct_cover())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.mIvCover));

        if (status != null) {
            TextView mTvEvaluate = helper.getView(R.id.mTvEvaluate);
            // The button shows only for order status "3" together with product status "0". For
            // example, order "3" with product "1" hides it.
            if (status.equals("3") && item.getStatus().equals("0")){
                mTvEvaluate.setVisibility(View.VISIBLE);
            } else {
                mTvEvaluate.setVisibility(View.GONE);
            }
        }


    }
}
