/*
 * Binds share images to item_tab1_share_img cells. Glide loads each picture and falls back to the
 * default detail image, and a check icon follows the item's select flag. Taps on the image and on
 * the check icon are both reported as child clicks for the owner to handle.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ShareEntity;
import com.eldadex.mall.utils.GlideApp;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareEntity.ImgListBean, BaseViewHolder> {
    public ShareAdapter(List<ShareEntity.ImgListBean> data) {
        super(R.layout.item_tab1_share_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareEntity.ImgListBean item) {
        ImageView mIvImg=helper.getView(R.id.mIvImg);
        ImageView mIvSelect=helper.getView(R.id.mIvSelect);
        helper.addOnClickListener(R.id.mIvImg).addOnClickListener(R.id.mIvSelect);
        GlideApp.with(mContext).load(item.getPic_url()).error(R.mipmap.icon_shopdetails_default).placeholder(R.mipmap.icon_shopdetails_default).into(mIvImg);

        mIvSelect.setImageResource(item.isIs_select()?R.mipmap.icon_select:R.mipmap.icon_unselect);
    }
}
