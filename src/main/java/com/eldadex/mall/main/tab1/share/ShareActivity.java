/*
 * Loads a product's share data through the presenter and shows the share text with its link
 * tinted, plus a horizontal strip of selectable images. The server reply arrives in
 * getTProductNewShare, which stores the entity, fills the adapter and marks the first image as
 * selected. Selection state lives on each image bean and is read back by the share buttons. The
 * third share option saves the selected images, copies the share text to the clipboard and then
 * shows an overlay that can open the chat app.
 */
package com.eldadex.mall.main.tab1.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ShareEntity;
import com.eldadex.mall.main.tab1.adapter.ShareAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelperDetails;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ImageUtil;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.utils.ScreenUtils;
import com.eldadex.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * des:商品社交分享
 */

public class ShareActivity extends BaseMVPActivity<SharePresenter, ShareModel> implements ShareContract.View, View.OnClickListener {
    private EditText mEtContents;
    private TextView mTvSelect;
    private RelativeLayout mRlyWindow;
    private RecyclerView mRecyclerView;
    /**
     * Holds image URLs in adapter order so that a tapped position can be passed straight to the
     * photo preview.
     */
    private List<String> mPicList = new ArrayList<>();   //图片集合

    private ShareAdapter mAdapter;
    /**
     * Select-all state belongs only to the button and is not recomputed from the items, so
     * toggling single images leaves it unchanged.
     */
    private boolean isAll_Select = false;
    private ShareEntity mEntity;
    /**
     * Static field, so it is shared by every instance; each finished image load overwrites it with
     * its bitmap.
     */
    private static Bitmap mBitmap;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_share);
    }

    @Override
    public void initViews() {
        mEtContents = getView(R.id.mEtContents);
        mTvSelect = getView(R.id.mTvSelect);
        mRlyWindow = getView(R.id.mRlyWindow);

        mRecyclerView = getView(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the list is supplied later by setNewData once the reply arrives.
        mAdapter = new ShareAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShareEntity.ImgListBean entity = (ShareEntity.ImgListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mIvSelect:
                        // Flips this one image's flag and redraws the whole strip so its checkbox
                        // updates.
                        entity.setIs_select(!entity.isIs_select());
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.mIvImg:
                        // Opens the preview at the same index, which relies on mPicList following
                        // the adapter's order.
                        LookPictureUtils.priviewPhoto(mContext, mPicList, position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The product id comes from the intent extra "id"; the result comes back asynchronously
        // through getTProductNewShare.
        String id = getIntent().getStringExtra("id");
        mPresenter.getTProductNewShare(mContext, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSelect:
                isAll_Select = !isAll_Select;
                // The label names the action the next tap will perform, for example "取消全选" once
                // everything is selected.
                mTvSelect.setText(isAll_Select ? "取消全选" : "全选");
                // Every item is given the new flag, so the strip matches the button whatever the
                // earlier individual choices were.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (isAll_Select) {
                        mAdapter.getData().get(i).setIs_select(true);
                    } else {
                        mAdapter.getData().get(i).setIs_select(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.mTvShare1:
                // Share buttons do nothing until the reply has set mEntity.
                if (mEntity != null) {
                    // The first image is the thumbnail; with an empty img_list there is none.
                    ShareHelperDetails.openShare(mContext, v, mEntity.getShare_title(), mEntity.getShare_url(), mEntity.getShare_content(), mEntity.getImg_list().isEmpty() ? null : mEntity.getImg_list().get(0).getPic_url(), true);
                }
                break;
            case R.id.mTvShare2:
                if (mEntity != null) {
                    // Uses a fixed title in place of share_title and calls the overload without
                    // the trailing boolean.
                    ShareHelperDetails.openShare(mContext, v, "商品详情", mEntity.getShare_url(), mEntity.getShare_content(), mEntity.getImg_list().isEmpty() ? null : mEntity.getImg_list().get(0).getPic_url());
                }
                break;
            case R.id.mTvShare3:
                if (mEntity == null) {
                    break;
                }
                // The comma-joined URLs only test whether anything is selected; for example, two
                // selected images give "u1,u2," and none gives "".
                String ids = "";
                for (int i = 0; i < mEntity.getImg_list().size(); i++) {
                    if (mAdapter.getItem(i).isIs_select()) {
                        ids += mAdapter.getItem(i).getPic_url() + ",";
                    }
                }
                if (ids.equals("")) {
                    ToastUtil.showShortToast("请至少选择一张图片");
                    // Returning here skips the downloads, the clipboard copy and the overlay.
                    return;
                }

                // Each selected image is loaded as a screen-sized bitmap and saved under its URL;
                // the loads are asynchronous, so saving can finish after the overlay is already
                // shown.
                for (int i = 0; i < mEntity.getImg_list().size(); i++) {

                    if(mEntity.getImg_list()!=null){
                        if(mEntity.getImg_list().get(i).isIs_select()){
                            // Declared final so that the Glide callback can capture it and save
                            // the file under the matching URL.
                            final String imageurl = mEntity.getImg_list().get(i).getPic_url();
                            GlideApp.with(mContext).asBitmap().load(imageurl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            mBitmap = resource;
                                            ImageUtil.saveImage(mContext, imageurl, mBitmap);
                                        }
                                    });
                        }
                    }
                }

                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the share text is copied; the image URLs gathered above are not included.
                ClipData mClipData = ClipData.newPlainText("Label", mEntity.getShare_content());
                cm.setPrimaryClip(mClipData);
                // The overlay stays visible until it is tapped or the open-app button is used.
                mRlyWindow.setVisibility(View.VISIBLE);
                break;
            case R.id.mRlyWindow:
                mRlyWindow.setVisibility(View.GONE);
                break;
            case R.id.mTvOpenWeChat:
                getWechatApi();
                mRlyWindow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转微信
     */
    private void getWechatApi() {
        try {
            // Launches the app's launcher activity through an explicit component in a new task; if
            // the package is not installed, startActivity throws ActivityNotFoundException and a
            // toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void getTProductNewShare(ShareEntity data) {
        // A null reply is ignored and the screen stays empty.
        if (data != null) {
            mEntity = data;
            SpannableString sp = new SpannableString(data.getShare_content() + " " + data.getShare_url());
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_bg)), data.getShare_content().length() + 1, data.getShare_content().length() + 1 + data.getShare_url().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mEtContents.setText(sp);
            // With an empty image list the adapter keeps its empty state and nothing is selected.
            if (data.getImg_list().size() > 0) {
                mAdapter.setNewData(data.getImg_list());
                // The first image is preselected, so the third share option works without any tap.
                mAdapter.getData().get(0).setIs_select(true);
                mAdapter.notifyDataSetChanged();
                // URLs are appended in adapter order, which keeps the preview indices aligned with
                // the strip.
                for (int i = 0; i < data.getImg_list().size(); i++) {
                    mPicList.add(mAdapter.getData().get(i).getPic_url());
                }
            }
        }
    }
}
