/*
 * Plain-URL counterpart used by DynamicAdapter. It keeps the same square sizing and spacing, never
 * shows a play icon, and previews the whole data list from the tapped position.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.LookPictureUtils;
import com.webxh.common.tool.DPIUtil;

import java.util.List;

public class EvaluatePicAdapters extends BaseQuickAdapter<String, BaseViewHolder> {

    private int columnCount = 0;
    private int span = 0;
    private int width = 0;
    private int oneWidth = 0;//第一个的宽度和总长度的2/3
    public EvaluatePicAdapters(List<String> data,int columnCount,int width,int span) {
        super(R.layout.item_evaluate_pic, data);
        this.columnCount=columnCount;
        this.span=span;
        this.width=width;
        // Integer division first: a width of 1000 gives 333*2 = 666.
        this.oneWidth=width/3*2;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView mIvImg=helper.getView(R.id.mIvImg);
        ImageView mIvPlay=helper.getView(R.id.mIvPlay);

        // Same sizing as EvaluatePicAdapter: two thirds of the screen for one image, else (width -
        // 88dp) / columnCount.
        int hwidth=0;
        if(columnCount==1){
            hwidth=oneWidth;
        }else {
            hwidth=(width-DPIUtil.dip2px(mContext,88))/columnCount;
        }


        ViewGroup.LayoutParams params=mIvImg.getLayoutParams();
        params.height=hwidth;
        params.width=hwidth;
        mIvImg.setLayoutParams(params);

        // Top and left padding only, leaving a span-wide gap between cells.
        mIvPlay.setPadding(span,span,0,0);
        mIvImg.setPadding(span,span,0,0);

        GlideApp.with(mContext).asBitmap().load(item).placeholder(R.mipmap.icon_shoplist_default).error(R.mipmap.icon_shoplist_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvImg);
        // Items here are always image URLs, so the play icon stays hidden.
        helper.setGone(R.id.mIvPlay,false)
                .addOnClickListener(R.id.mRvlayout);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so it matches the current data
                // order.
                LookPictureUtils.priviewPhoto(mContext,getData(),helper.getAdapterPosition());
            }
        });
    }
}
