package com.eldadex.mall.widget.preview.ui;

import android.os.Bundle;
import android.view.View;

import com.eldadex.mall.R;
import com.eldadex.mall.widget.preview.model.PhotoModel;

import java.util.List;

/**
 * 大图预览
 * <p>
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getIntent().getExtras());
    }

    protected void init(Bundle bundle) {
        // Photos are read only when the extras contain them. Otherwise showPhotos never runs
        // and the pager stays empty.
        if (bundle != null && bundle.containsKey("photos")) {
            photos = (List<PhotoModel>) bundle.getSerializable("photos");
            showPhotos();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }
}
