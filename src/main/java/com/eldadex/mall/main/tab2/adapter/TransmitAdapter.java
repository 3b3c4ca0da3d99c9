/*
 * Binds a TransmitEntity to a square cell in TransmitActivity's four-column grid. Each cell shows
 * a thumbnail and a tick icon that follows isSelect. The image and the tick are both registered as
 * child click targets, which the activity handles.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.TransmitEntity;
import com.eldadex.mall.utils.GlideApp;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.webxh.common.tool.DPIUtil;

import java.util.List;

public class TransmitAdapter extends BaseQuickAdapter<TransmitEntity, BaseViewHolder> {

    public TransmitAdapter(List<TransmitEntity> data) {
        super(R.layout.item_transmit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransmitEntity item) {

        //容器适配
        RelativeLayout mRvlayout = helper.getView(R.id.mRvlayout);
        ViewGroup.LayoutParams layoutParams = mRvlayout.getLayoutParams();
        // A quarter of the screen width minus 5dp, so four cells fit per row. Example: 1080px at
        // density 3 gives 270 - 15 = 255px. Height is then set equal to make the cell square.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 4 - DPIUtil.dip2px(mContext, 5);
        layoutParams.height = layoutParams.width;
        mRvlayout.setLayoutParams(layoutParams);

        GlideApp.with(mContext).asBitmap().load(item.getPath()).placeholder(R.mipmap.icon_shoplist_default).error(R.mipmap.icon_shoplist_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.mIvImgItem));
        // The tick icon is redrawn from the entity's state on every bind, so the activity's
        // notifyDataSetChanged is enough to show a toggle.
        helper.setImageResource(R.id.mIvSelect, item.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_unselect)
                .addOnClickListener(R.id.mIvImgItem)
                .addOnClickListener(R.id.mIvSelect);

    }
}
