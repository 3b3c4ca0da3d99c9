/*
 * Opens the photo preview screen for a list of image URLs, wrapping each one in a network
 * PhotoModel and marking the one at the tapped position.
 */
package com.eldadex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldadex.mall.widget.preview.model.PhotoModel;
import com.eldadex.mall.widget.preview.ui.PhotoPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LookPictureUtils {
    /**
     * 查看所有图片
     *
     * @param context
     * @param photoList 图片地址列表
     * @param clickPosition 焦点，该位置的图片会被选中
     */
    public static void priviewPhoto(Context context, List<String> photoList , int clickPosition) {
        Bundle bundle = new Bundle();
        List<PhotoModel> list = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setFromNet(true);
            photoModel.setOriginalPath(photoList.get(i));
            // At most one entry is checked; a position outside 0..size-1, such as 3 for three
            // photos, leaves every entry unchecked.
            if (i==clickPosition){
                photoModel.setChecked(true);
            }else{
                photoModel.setChecked(false);
            }
            list.add(photoModel);
        }
        // The cast holds because the list is an ArrayList; the whole list travels in the intent
        // extras under the key "photos".
        bundle.putSerializable("photos", (Serializable) list);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//去掉动画
        context.startActivity(intent);
    }
}
