/*
 * Shows a full-screen share popup and also offers a direct share, both built on the Umeng social
 * SDK. The popup overloads of openShare copy their arguments into static fields and then construct
 * ShareDialog, which displays itself. When a platform button is tapped, toShare reads isPic,
 * imageurl and mContext at that moment, so they hold the values of the latest call, while the web
 * card is built separately for each dialog. transmit copies product text to the clipboard, opens a
 * forwarding dialog, and from that dialog's button reuses openShare.
 */
package com.eldadex.mall.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.transmit.TransmitDialog;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ImageUtil;
import com.eldadex.mall.utils.ScreenUtils;
import com.eldadex.mall.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareHelperDetails {
    /**
     * Set by each popup call: true makes toShare send only the image at imageurl instead of the
     * web card.
     */
    private static boolean isPic = false;
    /**
     * Title and link are read only by the copy branch of ShareDialog.onClick.
     */
    private static String titles;
    private static String urls;
    private static String imageurl;
    /**
     * Last context handed in; toShare casts it to Activity, and the click handlers use it for the
     * clipboard and Glide. It stays referenced until the next call replaces it.
     */
    private static Context mContext;



    /**
     * Shared callback for every share started here: it toasts on start, failure and cancel, logs a
     * failure's message under the tag "throw", and does nothing on success.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("正在跳转分享...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortToast( "分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享取消");
        }
    };

    /**
     * 分享弹窗
     */
    public static void openShare(Context context, View parent, String title, String linkUrl, String contents, String imgUrl) {
        // These statics are what the dialog's handlers read when a button is tapped; this overload
        // always resets isPic to false, so a web card is shared.
        titles = title;
        urls = linkUrl;
        mContext = context;
        imageurl = imgUrl;
        isPic = false;
        // The constructor shows the popup itself, so no reference is kept.
        new ShareDialog(context, parent, title, linkUrl, contents, imgUrl);
    }

    /**
     * 分享弹窗
     *
     * @param isPics 是否以图片形式分享
     */
    public static void openShare(Context context, View parent, String title, String linkUrl, String contents, String imgUrl, boolean isPics) {
        titles = title;
        urls = linkUrl;
        mContext = context;
        imageurl = imgUrl;
        // Passing true switches every platform button in this popup to image-only sharing.
        isPic = isPics;
        new ShareDialog(context, parent, title, linkUrl, contents, imgUrl);
    }

    /**
     * 直接分享
     */
    public static void openShare(Context context, SHARE_MEDIA type, String title, String linkUrl, String contents, String imgUrl) {
        // Shares straight to the given platform with a web card built from the arguments, skipping
        // the popup; the context must be an Activity or the cast below throws ClassCastException.
        mContext = context;
        urls = linkUrl;
        mContext = context;
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, imgUrl));  //缩略图
        web.setDescription(contents);//描述
        new ShareAction((Activity) context)
                .setPlatform(type)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * 复制商品信息到剪切板并打开转发弹窗
     */
    public static void transmit(Context mContext, View view, ProductEntity entity) {
        String contents="";
        // An empty description list leaves contents empty; a null list would throw on size().
        List<ProductEntity.ProductDescriptBean> list = entity.getProductDescript();
        for (int i = 0; i < list.size(); i++) {
            contents+=list.get(i).getDescript_name()+"："+list.get(i).getDescript_value()+" ";
            }
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Example: title "Tea", amount 12 and one description Weight/500g give
        // "Tea\n售价：¥12\nWeight：500g ", each entry adding a trailing space.
        ClipData mClipData = ClipData.newPlainText("Label", entity.getTitle()+"\n售价：¥"+entity.getAmount()+"\n"+contents);
        cm.setPrimaryClip(mClipData);

        TransmitDialog dialog = new TransmitDialog(mContext, entity);
        // When the forwarding dialog reports a choice, it is dismissed first and then the share
        // popup opens anchored on view.
        dialog.setButtonClickListener(new TransmitDialog.buttonClickListener() {
            @Override
            public void onClick(ProductEntity mProductEntity, boolean isMultipic) {
                dialog.dismiss();
                    ShareHelperDetails.openShare(mContext, view, entity.getShare_title(),
                        entity.getShare_url(),
                        entity.getShare_content(),
                                isMultipic?entity.getShare_img1():entity.getShare_img(),
                        isMultipic);
            }
        });
        dialog.show();
    }

    /**
     * 分享弹窗
     */
    private static class ShareDialog extends PopupWindow implements View.OnClickListener {
        /**
         * Web card built once from the constructor arguments and reused by every platform button.
         */
        UMWeb web;

        public ShareDialog(Context context, View parent, String title, String linkUrl, String contents, String imgUrl) {
            super(context);
            View view = View.inflate(context, R.layout.layout_share_dialog, null);
            View ll_popup = view.findViewById(R.id.popupWindow);
            // Only the inner panel is animated; the full-screen backdrop appears at once.
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popupwindow_image_camera));
            View background = view.findViewById(R.id.layBackground);
            View mIvClose = view.findViewById(R.id.mIvClose);
            // Tapping the backdrop or the close icon dismisses the popup.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setBackgroundDrawable(new BitmapDrawable()); //设置背景图片，不能在布局中设置，要通过代码来设置
            this.setFocusable(true); //设置pop获得焦点，否则无法响应点击事件
            setOutsideTouchable(true);
            setContentView(view);
            // The popup is full size and anchored to the bottom of the parent's window, so the
            // backdrop covers the screen.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            web = new UMWeb(linkUrl);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(context, imgUrl));  //缩略图
            web.setDescription(contents);//描述

            // Setting this replaces the close icon's earlier listener; the close case in onClick
            // also dismisses.
            view.findViewById(R.id.mIvClose).
                    setOnClickListener(this);
            view.findViewById(R.id.mTvWeChat).
                    setOnClickListener(this);
            view.findViewById(R.id.mTvWeChatCircle).
                    setOnClickListener(this);
            view.findViewById(R.id.mTvQQ).
                    setOnClickListener(this);
            view.findViewById(R.id.mTvSina).
                    setOnClickListener(this);
            view.findViewById(R.id.mTvQQZone).
                    setOnClickListener(this);
            // Save and copy are hidden and get no listener, so the close icon and the five
            // platform buttons are the only views wired to onClick.
            view.findViewById(R.id.mTvSave).
                    setVisibility(View.GONE);
            view.findViewById(R.id.mTvCopy).
                    setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Each platform button maps to one SHARE_MEDIA value that is passed to toShare.
            switch (v.getId()) {
                case R.id.mTvCopy:
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", titles + "\n" + urls);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showShortToast("商品信息已复制到剪切板");
                    dismiss();
                    break;
                case R.id.mTvWeChat:
                    toShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.mTvWeChatCircle:
                    toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.mTvQQ:
                    toShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.mTvSina:
                    toShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.mTvQQZone:
                    toShare(SHARE_MEDIA.QZONE);
                    break;
                case R.id.mIvClose:
                    dismiss();
                    break;
                case R.id.mTvSave:
                    if (imageurl != null) {
                        // Loads the image as a bitmap sized to the screen, caching both the
                        // original and the resized data, and saves it once it is ready.
                        GlideApp.with(mContext).asBitmap().load(imageurl).
                                dontAnimate().
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        mBitmap = resource;
                                        ImageUtil.saveImage(mContext, imageurl, mBitmap);
                                    }
                                });
                    } else {
                        ToastUtil.showShortToast("暂未获取到图片，请稍后再试！");
                    }
                    // Dismisses right away; the save completes later in onResourceReady even
                    // though the popup is already gone.
                    dismiss();
                    break;
            }
        }

        private void toShare(SHARE_MEDIA platform) {
            // Image mode sends only the picture at imageurl; otherwise the web card with title,
            // link, thumbnail and description is sent.
            if (isPic) {
                new ShareAction((Activity) mContext)
                        .setPlatform(platform)
                        .setCallback(umShareListener)
                        .withMedia(new UMImage(mContext, imageurl))
                        .share();
            } else {
                new ShareAction((Activity) mContext)
                        .setPlatform(platform)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
            }

            // The popup closes as soon as the share is handed to the SDK, whatever its outcome;
            // results arrive at umShareListener.
            dismiss();
        }
    }
    /**
     * Last bitmap loaded by the save branch, kept in a static field after it is saved.
     */
    private static Bitmap mBitmap;

}
