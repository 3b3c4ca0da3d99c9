/*
 * Binds each ProductEntity to an item_collcet row. A row shows the cover through Glide, the title,
 * price, introduction and reward text, and registers five child views as click targets for the
 * adapter's owner. It also fills a nested grid of the product's pictures and videos using
 * EvaluatePicAdapter. Screen width and a 10dp spacing are measured on the first bind and reused
 * for later rows.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.widget.FullyGridLayoutManager;
import com.eldadex.mall.widget.NoScrollRecyclerView;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class CollcetAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    /**
     * Cached screen width and cell spacing in pixels; both zero means they have not been measured
     * yet.
     */
    private int width = 0;
    private int span = 0;

    public CollcetAdapter(List<ProductEntity> data) {
        super(R.layout.item_collcet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {

        GlideApp.with(mContext).asBitmap().load(item.getCover()).placeholder(R.mipmap.icon_small_dafault).error(R.mipmap.icon_small_dafault).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.mIvCover));
        String contents = "";
        List<ProductEntity.ProductDescriptBean> descriptBeanList = item.getProductDescript();
        for (int i = 0; i < descriptBeanList.size(); i++) {
            contents = contents + descriptBeanList.get(i).getDescript_name() + "：" + descriptBeanList.get(i).getDescript_value() + " ";
        }
        helper.setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvAmount, item.getAgent_amount())
                .setText(R.id.mTvOldAmount, "¥ " + item.getAmount())
                .setText(R.id.mTvContents, item.getIntroduction())
                .setText(R.id.mTvSpareAmount, item.getReward())
                .addOnClickListener(R.id.mLayChat)
                .addOnClickListener(R.id.mLayAddShopCar)
                .addOnClickListener(R.id.mLayTransmit)
                .addOnClickListener(R.id.mLayCollect)
                .addOnClickListener(R.id.mLayout);
        TextView mTvOldAmount = helper.getView(R.id.mTvOldAmount);
        // Strikes through the original price so it reads as the pre-discount amount.
        mTvOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Hides the original price when it parses to zero or less.
        if (Double.valueOf(item.getAmount()) <= 0) {
            mTvOldAmount.setVisibility(View.GONE);
        } else {
            mTvOldAmount.setVisibility(View.VISIBLE);
        }


        NoScrollRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        List<ProductEntity.ProductPicsVideosBean> list = item.getProduct_pics_videos();
        // Measured once, on the first bind, so later rows skip the screen query.
        if (width == 0 && span == 0) {
            width = ScreenSizeUtil.getScreenWidth(mContext);
            span = UtilHelper.dip2px(mContext, 10);
        }

        // Any exception while building the grid, such as a null picture list, leaves the row with
        // no grid instead of breaking the bind.
        try {
            // Column rules: 1 to 3 items use that many columns, exactly 4 items use a 2x2 grid,
            // and 5 or more use 3 columns. Example: 7 items give 3 columns and three rows.
            if (list.size() > 0 && list.size() != 4) {
                int columnCount = 0;
                if (list.size() > 3) {
                    columnCount = 3;
                } else {
                    columnCount = list.size();
                }
                mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, columnCount));
                mRecyclerView.setAdapter(new EvaluatePicAdapter(list, columnCount, width, span));
            } else if (list.size() == 4) {
                mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                mRecyclerView.setAdapter(new EvaluatePicAdapter(list, 2, width, span));
            } else {
                // An empty list clears the adapter, so a recycled row does not keep the previous
                // product's pictures.
                mRecyclerView.setAdapter(null);
            }
        } catch (Exception e) {
            mRecyclerView.setAdapter(null);
        }


    }
}
