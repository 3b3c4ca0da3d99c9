/*
 * Renders a product's pictures and videos as square thumbnails inside the grid built by
 * CollcetAdapter. The column count, screen width and spacing passed in fix the cell size. Tapping
 * a picture previews only the pictures, starting at the tapped one. Tapping a video opens
 * PlayVideoActivity with the video and cover URLs.
 */
package com.eldadex.mall.main.tab2.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.PlayVideoActivity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.LookPictureUtils;
import com.webxh.common.tool.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluatePicAdapter extends BaseQuickAdapter<ProductEntity.ProductPicsVideosBean, BaseViewHolder> {

    private int columnCount = 0;
    private int span = 0;
    private int width = 0;
    private int oneWidth = 0;//第一个的宽度和总长度的2/3
    public EvaluatePicAdapter(List<ProductEntity.ProductPicsVideosBean> data,int columnCount,int width,int span) {
        super(R.layout.item_evaluate_pic, data);
        this.columnCount=columnCount;
        this.span=span;
        this.width=width;
        // The integer division happens before the multiply. Example: a width of 1000 gives 333*2 =
        // 666, not 666.67.
        this.oneWidth=width/3*2;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity.ProductPicsVideosBean item) {
        ImageView mIvImg=helper.getView(R.id.mIvImg);
        ImageView mIvPlay=helper.getView(R.id.mIvPlay);

        int hwidth=0;
        if(columnCount==1){
            hwidth=oneWidth;
        }else {
            // Example: a width of 1080px with 88dp = 264px at density 3 and 3 columns gives
            // (1080-264)/3 = 272px squares.
            hwidth=(width-DPIUtil.dip2px(mContext,88))/columnCount;
        }

        ViewGroup.LayoutParams params=mIvImg.getLayoutParams();
        params.height=hwidth;
        params.width=hwidth;
        mIvImg.setLayoutParams(params);

        // Padding on the top and left only leaves a span-wide gap between neighbouring cells.
        mIvPlay.setPadding(span,span,0,0);
        mIvImg.setPadding(span,span,0,0);

        GlideApp.with(mContext).asBitmap().load(item.getPic_url()).placeholder(R.mipmap.icon_shoplist_default).error(R.mipmap.icon_shoplist_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvImg);
        // The play icon shows only when the entry has a video URL.
        helper.setGone(R.id.mIvPlay,!item.getVideo_url().isEmpty())
                .addOnClickListener(R.id.mRvlayout);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProductEntity.ProductPicsVideosBean> mList=getData();
                int startPosition=0;
                // Builds a list of the pictures only, without videos, and finds the tapped one's
                // index in it by pic URL; with duplicate URLs the last match wins. Example:
                // [video, picA, picB] tapping picB gives [picA, picB] and start 1.
                if(item.getVideo_url().equals("")){
                    List<String>  list=new ArrayList<>();
                    for (int i=0;i<mList.size();i++){
                        if(mList.get(i).getVideo_url().equals("")){
                            if(item.getPic_url().equals(mList.get(i).getPic_url())){
                                startPosition=list.size();
                            }
                            list.add(mList.get(i).getPic_url());
                        }
                    }
                    LookPictureUtils.priviewPhoto(mContext,list,startPosition);
                }else {
                    mContext.startActivity(new Intent(mContext, PlayVideoActivity.class).putExtra("url",item.getVideo_url()).putExtra("pic",item.getPic_url()));
                }
            }
        });
    }
}
