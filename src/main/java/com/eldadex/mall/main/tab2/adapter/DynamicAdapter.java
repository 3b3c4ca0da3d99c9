/*
 * Binds each NewsEntity to an item_dynamic row. A row shows the cover, text, time and interaction
 * count, a nested comment list through DynamicFootAdapter, and a picture grid parsed from
 * con_pic_urls. Tapping the cover opens TransmitActivity with the parsed picture list and the news
 * text. The grid follows the same column rules as CollcetAdapter, but uses EvaluatePicAdapters
 * over plain URL strings.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.NewsEntity;
import com.eldadex.mall.main.tab1.adapter.DynamicFootAdapter;
import com.eldadex.mall.main.tab2.TransmitActivity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.widget.FullyGridLayoutManager;
import com.eldadex.mall.widget.NoScrollRecyclerView;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<NewsEntity, BaseViewHolder> {

    /**
     * Cached screen width and 10dp spacing in pixels; zero in both means not yet measured.
     */
    private int width = 0;
    private int span = 0;

    public DynamicAdapter(List<NewsEntity> data) {
        super(R.layout.item_dynamic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {

        GlideApp.with(mContext).asBitmap().load(item.getPic_url()).placeholder(R.mipmap.icon_shoplist_default).error(R.mipmap.icon_shoplist_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.mIvCover));

        // setGone shows the view when the condition is true, so the "all" link and its divider
        // appear only when there are comments.
        helper.setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvContents, item.getContents())
                .setText(R.id.mTvTime, item.getAdd_time_str())
                .setText(R.id.mTvNum, item.getInteract_num() + "条")
                .addOnClickListener(R.id.mLayInteract)
                .addOnClickListener(R.id.mLayTranspond)
                .addOnClickListener(R.id.mLayAll)
                .setGone(R.id.mLayAll, item.getNewsComment().size() > 0)
                .setGone(R.id.mViewLine, item.getNewsComment().size() > 0);

        RecyclerView mRecyclerView1 = helper.getView(R.id.mRecyclerView1);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView1.setAdapter(new DynamicFootAdapter(item.getNewsComment()));

        NoScrollRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // Splits on ";", strips every "[" and "]", and drops empty pieces. Example:
        // "[a.jpg;b.jpg;]" gives a.jpg and b.jpg.
        String[] picUrls = item.getCon_pic_urls().split(";");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < picUrls.length; i++) {
            picUrls[i] = picUrls[i].replace("[", "");
            picUrls[i] = picUrls[i].replace("]", "");
            if (!picUrls[i].isEmpty()) list.add(picUrls[i]);
        }
        // 点击封面：挑选动态的图片（最多九张）连同文字一起分享
        helper.getView(R.id.mIvCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "isCircle" extra is sent, so TransmitActivity uses its default of true.
                mContext.startActivity(new Intent(mContext, TransmitActivity.class).putStringArrayListExtra("list", list).putExtra("msg", item.getContents()));
            }
        });

        if (width == 0 && span == 0) {
            width = ScreenSizeUtil.getScreenWidth(mContext);
            span = UtilHelper.dip2px(mContext, 10);
        }

        try {
            // 1 to 3 pictures use that many columns, 4 use 2x2, and 5 or more use 3.
            if (list.size() > 0 && list.size() != 4) {
                int columnCount = 0;
                if (list.size() > 3) {
                    columnCount = 3;
                } else {
                    columnCount = list.size();
                }
                mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, columnCount));
                mRecyclerView.setAdapter(new EvaluatePicAdapters(list, columnCount, width, span));
            } else if (list.size() == 4) {
                mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                mRecyclerView.setAdapter(new EvaluatePicAdapters(list, 2, width, span));
            } else {
                // Clears the grid when there are no pictures, so a recycled row does not show
                // stale images.
                mRecyclerView.setAdapter(null);
            }
        } catch (Exception e) {
            mRecyclerView.setAdapter(null);
        }


    }
}
