/*
 * Binds category entities into cells that show a name and a square cover image, loaded through
 * Glide with a default shop-list image while loading and on failure. Taps on the cell root are
 * exposed as child clicks.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.utils.GlideApp;
import com.muzhi.camerasdk.library.utils.ScreenUtils;

import java.util.List;

public class SubRecyclerAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {


    public SubRecyclerAdapter(List<CategoryEntity> data) {
        super(R.layout.item_classify_sub_layout, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        helper.setText(R.id.mTvName, item.getCategory_name()).addOnClickListener(R.id.mLayout);

        ImageView mIvCover = helper.getView(R.id.mIvCover);

        // The cast requires the image's parent to be a LinearLayout. The width is one third of the
        // screen and the height copies it, so a 1080 px screen gives a 360 x 360 image.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvCover.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 3;
        layoutParams.height = layoutParams.width;
        mIvCover.setLayoutParams(layoutParams);
        GlideApp.with(mContext).asBitmap().load(item.getPic_url()).placeholder(R.mipmap.icon_shoplist_default).error(R.mipmap.icon_shoplist_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvCover);
    }
}
