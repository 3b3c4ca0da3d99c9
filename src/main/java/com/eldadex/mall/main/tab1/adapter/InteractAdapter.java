/*
 * Binds InteractEntity items to item_interact rows with the user name, time and text, and loads
 * the head portrait into a circular image view through Glide, using the default head image while
 * loading and when the load fails.
 */
package com.eldadex.mall.main.tab1.adapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.InteractEntity;
import com.eldadex.mall.utils.GlideApp;
import com.webxh.common.view.CircleImageView;

import java.util.List;

public class InteractAdapter extends BaseQuickAdapter<InteractEntity, BaseViewHolder> {
    public InteractAdapter(List<InteractEntity> data) {
        super(R.layout.item_interact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractEntity item) {
        helper.setText(R.id.mTvName, item.getUsername())
                .setText(R.id.mTvTime, item.getAdd_time())
                .setText(R.id.mTvContents, item.getContents());

        // The cast requires R.id.mIvHead to be a CircleImageView in item_interact; asBitmap()
        // gives that view a decoded bitmap rather than a drawable.
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getHead_portrait())
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((CircleImageView) helper.getView(R.id.mIvHead));
    }
}
