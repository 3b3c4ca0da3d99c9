package com.eldadex.mall.widget.preview.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.widget.preview.model.PhotoModel;
import com.eldadex.mall.widget.preview.polites.GestureImageView;

import java.io.File;

/**
 * 大图预览的一页：一张可缩放、拖动的图片。
 * Click and long-click listeners go to the image, which takes the page's touches.
 */
public class PhotoPreview extends LinearLayout {

    private GestureImageView ivContent;

    public PhotoPreview(Context context) {
        super(context);
        ivContent = new GestureImageView(context);
        addView(ivContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A net picture is loaded by its URL, any other by its file.
     */
    public void loadImage(PhotoModel photoModel) {
        Object model = photoModel.isFromNet() ? photoModel.getOriginalPath() : new File(photoModel.getOriginalPath());
        GlideApp.with(getContext()).load(model).into(ivContent);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        ivContent.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        ivContent.setOnLongClickListener(l);
    }
}
