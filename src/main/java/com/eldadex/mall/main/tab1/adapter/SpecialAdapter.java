/*
 * Binds product entities into product cards for a BaseQuickAdapter list. Each bind loads the cover
 * through Glide, fills the title, prices, profit and a description line, registers the child click
 * targets and builds a nested picture grid. The screen width and a 10dp spacing are measured on
 * the first bind, kept in fields, and then reused by every nested EvaluatePicAdapter. Child clicks
 * are only registered here, so whoever sets the adapter's child click listener handles them.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab2.adapter.EvaluatePicAdapter;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.widget.FullyGridLayoutManager;
import com.eldadex.mall.widget.NoScrollRecyclerView;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class SpecialAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {


    private int width = 0;
    private int span = 0;

    public SpecialAdapter(List<ProductEntity> data) {
        super(R.layout.item_collcet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        GlideApp.with(mContext).asBitmap().load(item.getCover()).placeholder(R.mipmap.icon_small_dafault).error(R.mipmap.icon_small_dafault).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.mIvCover));
        // setGone shows the profit block only when the stored user type equals "2" and hides it
        // otherwise. The profit value goes both into mTvSpareAmount here and into mTvProfit below.
        helper.setGone(R.id.mLayProfit, PreferencesManager.getInstance().getUserType().equals("2"))
                .setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvAmount, item.getAgent_amount())
                .setText(R.id.mTvOldAmount, "¥ " + item.getAmount())
                .setText(R.id.mTvSpareAmount, item.getProfit())
                .addOnClickListener(R.id.mLayChat)
                .addOnClickListener(R.id.mLayAddShopCar)
                .addOnClickListener(R.id.mLayTransmit)
                .addOnClickListener(R.id.mLayCollect)
                .addOnClickListener(R.id.mLayout);
        TextView mTvOldAmount = helper.getView(R.id.mTvOldAmount);
        mTvOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.mTvProfit, item.getProfit());
        // Builds one line of "name：value " pairs. For example, entries colour/red and size/L give
        // "colour：red size：L " with a trailing space, and an empty list leaves the line empty.
        String contents = "";
        List<ProductEntity.ProductDescriptBean> descriptBeanList = item.getProductDescript();
        for (int i = 0; i < descriptBeanList.size(); i++) {
            contents += descriptBeanList.get(i).getDescript_name() + "：" + descriptBeanList.get(i).getDescript_value() + " ";
        }
        helper.setText(R.id.mTvContents, contents);

        NoScrollRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        List<ProductEntity.ProductPicsVideosBean> list = item.getProduct_pics_videos();
        // Both fields are set together on the first bind, so later binds skip the screen and
        // density lookups.
        if (width == 0 && span == 0) {
            width = ScreenSizeUtil.getScreenWidth(mContext);
            span = UtilHelper.dip2px(mContext, 10);
        }
        // Any exception in the grid setup clears and hides the grid instead of breaking the row.
        // This includes a null picture list failing on size().
        try {
        if (list.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            int wide;
            // Columns are capped at three: 2 pictures give 2 columns, and 5 pictures give 3
            // columns over two rows.
            if (list.size() > 3) {
                wide = 3;
            } else {
                wide = list.size();
            }
            FullyGridLayoutManager customGridLayoutManager = new FullyGridLayoutManager(mContext, wide);
            mRecyclerView.setLayoutManager(customGridLayoutManager);
            EvaluatePicAdapter mAdapter = new EvaluatePicAdapter(list, wide,width,span);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous product's
            // pictures.
            mRecyclerView.setAdapter(null);
            mRecyclerView.setVisibility(View.GONE);
        }
        }catch (Exception e){
            mRecyclerView.setAdapter(null);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
