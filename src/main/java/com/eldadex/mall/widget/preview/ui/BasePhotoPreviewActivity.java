/*
 * Shows a full-screen photo preview: a ViewPager holds one PhotoPreview per photo, and a
 * horizontal RecyclerView of dots marks the current page. A subclass sets photos, then calls
 * showPhotos. That call builds the dot list, attaches both adapters and jumps to the checked
 * photo. After that, onPageSelected keeps the dots in step with swipes. Tapping a page closes the
 * activity; long-pressing offers to download that photo's original image.
 */
package com.eldadex.mall.widget.preview.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldadex.mall.R;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ImageUtil;
import com.eldadex.mall.utils.ScreenUtils;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.InfoDialog;
import com.eldadex.mall.widget.preview.CircleAdapter;
import com.eldadex.mall.widget.preview.model.PhotoModel;
import com.webxh.common.service.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览的基础类
 * <p>
 */
public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private RecyclerView mRecycle;
    public SystemBarTintManager barTintManager;
    /**
     * Must be set before showPhotos runs. The pager adapter treats null as zero pages, but
     * showPhotos does not.
     */
    protected List<PhotoModel> photos;
    private List<Integer> mList;
    private CircleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopreview);
        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        mRecycle = (RecyclerView) findViewById(R.id.mRecycle);
        // onPageSelected uses mAdapter, which exists only after showPhotos. The pager has no
        // adapter before then, so it has no pages to select.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Setting the position and then rebinding all dots turns the old solid dot hollow and the
        // new one solid.
        mAdapter.setPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void showPhotos() {
        // The list holds the indices 0 to n-1; for example, 3 photos give 0, 1, 2, which means
        // three dots.
        mList = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            mList.add(i);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycle.setLayoutManager(linearLayoutManager);
        mAdapter = new CircleAdapter(this, mList);
        mRecycle.setAdapter(mAdapter);

        mViewPager.setAdapter(mPagerAdapter);
        // Each checked photo moves the selection, so if several are checked the last one wins. If
        // none is checked, the pager stays on page 0, which matches the dot adapter's default.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).isChecked()) {
                mAdapter.setPosition(i);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // A null list counts as zero pages, but showPhotos itself still needs photos to be
            // set.
            return photos == null ? 0 : photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new view is built for every page. It is added to the container and also returned
            // as the page key, which isViewFromObject compares by identity and destroyItem
            // removes.
            PhotoPreview photoPreview = new PhotoPreview(getApplicationContext());
            container.addView(photoPreview);

            photoPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            photoPreview.loadImage(photos.get(position));
            photoPreview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    InfoDialog dialog = new InfoDialog(BasePhotoPreviewActivity.this, "", "下载图片？");
                    dialog.setTitleViible(false);
                    dialog.setCancelButtonText("取消");
                    dialog.setConfirmButtonText("下载");
                    dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The download uses the original path of the photo at this page's
                            // position, captured when the page was created.
                            downPic(photos.get(position).getOriginalPath());
                        }
                    });
                    dialog.show();
                    return false;
                }
            });


            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    /**
     * This path appears only in the toast text.
     */
    private File filePath = new File("/sdcard/fuzhuang//");

    private void downPic(final String url) {
        // Glide loads the bitmap at screen size with full disk caching. Only a successful load
        // reaches onResourceReady, which hands the bitmap to ImageUtil for saving. A failed load
        // runs no code here.
        GlideApp.with(BasePhotoPreviewActivity.this).asBitmap().load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageUtil.saveImage(BasePhotoPreviewActivity.this, url, resource);
            }
        });

    }


    /**
     * Any message shows the same toast naming filePath; the message's contents are ignored.
     */
    Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showShortToast("已保存至SD卡" + filePath.toString() + "目录下");
        }
    };

}
