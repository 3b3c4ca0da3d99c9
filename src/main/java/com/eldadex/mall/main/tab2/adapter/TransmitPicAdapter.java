/*
 * Shows a list of image paths as thumbnails with the small default image as placeholder and error
 * image, and registers mRvlayout as the only child click target for the owner's listener.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class TransmitPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TransmitPicAdapter(List<String> data) {
        super(R.layout.item_transmit_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        GlideApp.with(mContext).asBitmap().load(item).placeholder(R.mipmap.icon_small_dafault).error(R.mipmap.icon_small_dafault).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.mIvImgItem));
        helper.addOnClickListener(R.id.mRvlayout);

    }
}
