/*
 * Binds each after-sale request into an item_after_sale row showing its number, status, product,
 * chosen size, prices, count and Glide-loaded cover. Depending on the request state, the row shows
 * either a right-hand action button or the status layout. Tapping the row opens
 * AfterSaleDetailsActivity with the ids it needs to load that request.
 */
package com.eldadex.mall.main.tab4.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.SaleReturnEntity;
import com.eldadex.mall.main.tab4.order.afterSaleDetails.AfterSaleDetailsActivity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class AfterSaleAdapter extends BaseQuickAdapter<SaleReturnEntity, BaseViewHolder> {

    public AfterSaleAdapter(List<SaleReturnEntity> data) {
        super(R.layout.item_after_sale, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SaleReturnEntity item) {

        // mTvNum and mTvAllNum both come from product_count, so a count of 2 shows "x2" and
        // "共2件商品".
        helper.setText(R.id.mTvOrderNo, "售后编号：" + item.getSales_return_no())
                .setText(R.id.mTvStatus, item.getStatus_str())
                .setText(R.id.mTvTitle, item.getProduct_title())
                .setText(R.id.mTvSelected, "已选：" + item.getSize())
                .setText(R.id.mTvAmount, "¥" + item.getProduct_amount())
                .setText(R.id.mTvNum, "x" + item.getProduct_count())
                .setText(R.id.mTvAllNum, "共" + item.getProduct_count() + "件商品")
                .setText(R.id.mTvAllAmount, "¥" + item.getProduct_return_amount());

        // An empty color string falls back to dark gray #333333. Any other value goes to
        // Color.parseColor, which expects a form such as "#RRGGBB".
        if (TextUtils.isEmpty(item.getOrder_detail_status_color())) {
            helper.setTextColor(R.id.mTvStatus, Color.parseColor("#333333"));
        } else {
            helper.setTextColor(R.id.mTvStatus, Color.parseColor(item.getOrder_detail_status_color()));
        }

        // The default shop-list icon shows while the cover loads and also when loading fails.
        GlideApp.with(mContext).load(item.getProduct_cover())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .into((ImageView) helper.getView(R.id.mIvCover));

        LinearLayout mLayStatus = helper.getView(R.id.mLayStatus);
        TextView mTvRight = helper.getView(R.id.mTvRight);

        // Status "2" with an empty return logistics number shows the action button and hides the
        // status layout, and any other state does the reverse. Both branches set both views, so a
        // recycled row never keeps the previous item's choice.
        if (item.getStatus().equals("2") && item.getReturn_ogistice_no().isEmpty()) {
            mTvRight.setVisibility(View.VISIBLE);
            mLayStatus.setVisibility(View.GONE);
        } else {
            mTvRight.setVisibility(View.GONE);
            mLayStatus.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, so it captures this row's item rather than one
        // shown earlier in the same view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AfterSaleDetailsActivity.class)
                        .putExtra("order_id", item.getOrder_id())
                        .putExtra("id", item.getId())
                        .putExtra("order_detail_id", item.getOrder_detail_id())
                        .putExtra("sales_return_no", item.getSales_return_no()));
            }
        });


    }
}
