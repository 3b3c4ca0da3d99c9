/*
 * Binds each special to a row showing its title and cover, and marks the selected one with its
 * background.
 */
package com.eldadex.mall.main.transmit;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class TransmitAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public TransmitAdapter( @Nullable List<ProductEntity> data) {
        super(R.layout.item_transmits, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // Selected rows are white and the others app_bg. Registering mLayout as a child-click
        // source lets the activity's item-child listener receive row taps.
        helper
                .setText(R.id.mTvTitle, item.getTitle())
                .setBackgroundColor(R.id.mLayout, mContext.getResources()
                        .getColor(item.isSelect() ? R.color.white : R.color.app_bg))
                .addOnClickListener(R.id.mLayout);

        // Loads the cover as a centre-cropped bitmap, showing the default icon while loading and
        // on error; DiskCacheStrategy.ALL caches both the source and the transformed image.
        GlideApp.with(mContext).asBitmap()
                .load(item.getPic_url())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.mIvCover));

    }
}
