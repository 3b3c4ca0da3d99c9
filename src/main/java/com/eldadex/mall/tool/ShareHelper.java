/*
 * Shares products and links through the Umeng share SDK, either from a full-screen popup
 * (ShareDialog) or straight to one platform. The popup-opening openShare overloads first store the
 * context, title, url, image url and picture mode in static fields. ShareDialog reads those
 * statics when copying, saving or sharing, so they must be set before the dialog is built, and
 * each call overwrites the last. transmit copies a product summary to the clipboard, then shows a
 * TransmitDialog whose button leads into openShare. One static UMShareListener reports start,
 * error and cancel for every share.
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

public class ShareHelper {

    /**
     * Holds whichever context the last openShare received; ShareDialog uses it for Glide, the
     * clipboard and the Activity cast in toShare.
     */
    private static Context mContext;
    /**
     * Set to the bitmap Glide delivers before it is handed to ImageUtil.saveImage.
     */
    private static Bitmap mBitmap;
    private static String imageurl;
    /**
     * When true, toShare sends only the image at imageurl instead of the web link card.
     */
    private static boolean isPic=false;

    private static String titles;
    private static String urls;


    public static void openShare(Context context, View v, String titles, String urls, String contents, String imageurl) {
        ShareHelper.titles=titles;
        ShareHelper.urls=urls;
        mContext = context;
        ShareHelper.imageurl=imageurl;
        // Resets picture mode, so an earlier image-only share does not carry over into this link
        // share.
        isPic=false;
        new ShareDialog(context, v, titles, urls, contents, imageurl);
    }

    public static void openShare(Context context, View v, String titles, String urls, String contents, String imageurl,boolean isPic) {
        ShareHelper.titles=titles;
        ShareHelper.urls=urls;
        mContext = context;
        ShareHelper.imageurl=imageurl;
        ShareHelper.isPic=isPic;
        new ShareDialog(context, v, titles, urls, contents, imageurl);
    }

    /**
     * Shares to one platform with no popup. The context must be an Activity for the cast below. Of
     * the static state, only mContext and urls are updated here.
     */
    public static void openShare(Context context, SHARE_MEDIA type, String titles, String urls, String contents, String imageurl) {
        mContext = context;
        ShareHelper.urls=urls;
        mContext = context;
        UMWeb mWeb = new UMWeb(urls);
        mWeb.setTitle(titles);//标题
        mWeb.setThumb(new UMImage(context, imageurl));  //缩略图
        mWeb.setDescription(contents);//描述
        new ShareAction((Activity) context).setPlatform(type).setCallback(umShareListener).withMedia(mWeb).share();
    }
    public static void transmit(Context mContext, View view, ProductEntity entity){

        // Joins each description pair as name, full-width colon, value and a space; for pairs
        // (color, red) and (size, M) this gives "color：red size：M ".
        String description="";
        List<ProductEntity.ProductDescriptBean> list = entity.getProductDescript();
        for (int i=0;i<list.size();i++){
            description=description+list.get(i).getDescript_name()+"："+list.get(i).getDescript_value()+" ";
        }
        // The clipboard is written before the dialog is shown, so the title, price and description
        // text is copied even if the user closes the dialog.
        ClipboardManager cm =
                (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入
        //第二个参数是要复制到剪贴板的文本
        ClipData clipData = ClipData.newPlainText("Label",entity.getTitle()+
                "\n售价：¥"+entity.getAmount()+"\n"
                + description);
        //传入clipData对象.
        cm.setPrimaryClip(clipData);
        TransmitDialog dialog=new TransmitDialog(mContext,entity);

        dialog.setButtonClickListener(new TransmitDialog.buttonClickListener() {
            @Override
            public void onClick(ProductEntity mProductEntity, boolean isMultiple) {
                // The transmit dialog closes before the share popup opens over the same view.
                dialog.dismiss();
                // Multiple mode picks share_img1 and passes isMultiple as isPic, so only that
                // image is shared; otherwise share_img becomes the thumbnail of a link share.
                ShareHelper.openShare(mContext, view,entity.getShare_title(),entity.getShare_url(),entity.getShare_content(), isMultiple?entity.getShare_img1(): entity.getShare_img(),isMultiple);


            }
        });
        dialog.show();



    }

    /**
     * 自定义分享的Dialog
     */
    private static class ShareDialog extends PopupWindow implements View.OnClickListener {

        UMWeb mWeb;

        /**
         * Inflates, shows and wires the popup in one go, so creating the object is enough to
         * display it and callers keep no reference.
         */
        public ShareDialog(Context context, View v, String titles, String urls, String contents, String imageurl) {
            super(context);
            View conentView = View.inflate(context, R.layout.layout_share_dialog, null);
            View ll_popup = conentView.findViewById(R.id.popupWindow);

            ll_popup.startAnimation(AnimationUtils.loadAnimation(context,R.anim.popupwindow_image_camera));

            View view_background = conentView.findViewById(R.id.layBackground);
            View mIvClose = conentView.findViewById(R.id.mIvClose);
            view_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                }
            });
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                }
            });
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // A non-null background, together with focusable and outside-touchable, lets outside
            // taps and the back key dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());

            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(conentView);

            // Width and height both match the parent, so the popup covers the window, and a tap on
            // layBackground dismisses it.
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            update();

            // The link card uses the constructor arguments, while the copy and save actions read
            // the static titles, urls and imageurl.
            mWeb = new UMWeb(urls);
            mWeb.setTitle(titles);//标题
            mWeb.setThumb(new UMImage(context, imageurl));  //缩略图
            mWeb.setDescription(contents);//描述

            conentView.findViewById(R.id.mIvClose).setOnClickListener(this);
            conentView.findViewById(R.id.mTvWeChat).setOnClickListener(this);
            conentView.findViewById(R.id.mTvWeChatCircle).setOnClickListener(this);
            conentView.findViewById(R.id.mTvQQ).setOnClickListener(this);
            conentView.findViewById(R.id.mTvSina).setOnClickListener(this);
            conentView.findViewById(R.id.mTvQQZone).setOnClickListener(this);
            conentView.findViewById(R.id.mTvCopy).setOnClickListener(this);
            conentView.findViewById(R.id.mTvSave).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mTvQQZone://分享到QQ空间
                    toShare(SHARE_MEDIA.QZONE);
                    break;
                case R.id.mIvClose:
                    dismiss();
                    break;
                case R.id.mTvWeChat://分享到微信好友
                    toShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.mTvWeChatCircle://分享到朋友圈
                    toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.mTvSave://保存到本地
                    // With a null imageurl only a toast appears. Otherwise Glide decodes the image
                    // at screen size, caching on disk with DiskCacheStrategy.ALL, and saving
                    // happens later in onResourceReady.
                    if (imageurl != null) {
                        GlideApp.with(mContext)
                                .asBitmap()
                                .load(imageurl)
                                //不播放动画
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                //按屏幕尺寸加载
                                .into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        mBitmap = resource;
                                        //保存图片
                                        ImageUtil.saveImage(mContext,imageurl,mBitmap);
                                    }
                                });
                    } else {
                        ToastUtil.showShortToast("暂未获取到图片，请稍后再试！");
                    }
                    // The popup closes at once, before the asynchronous image load has finished.
                    dismiss();
                    break;
                case R.id.mTvCopy://复制到剪切板
                    ClipboardManager cm =
                            (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建ClipData对象
                    //第一个参数只是一个标记，随便传入
                    //第二个参数是要复制到剪贴板的文本
                    ClipData clipData = ClipData.newPlainText("Label", titles+"\n"+urls);
                    //传入clipData对象.
                    cm.setPrimaryClip(clipData);
                    ToastUtil.showShortToast("商品信息已复制到剪切板");
                    dismiss();
                    break;
                case R.id.mTvQQ://分享到QQ好友
                    toShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.mTvSina://分享到新浪微博
                    toShare(SHARE_MEDIA.SINA);
                    break;

            }
        }

        private void toShare(SHARE_MEDIA platform) {
            // Picture mode shares only the image at the static imageurl; otherwise the prepared
            // link card mWeb is sent. Either way, mContext must be an Activity for ShareAction.
            if (isPic){
                new ShareAction((Activity) mContext).setPlatform(platform).setCallback(umShareListener)
                        .withMedia(new UMImage(mContext,imageurl))
                        .share();
            }else {
                new ShareAction((Activity) mContext).setPlatform(platform).setCallback(umShareListener)
                        .withMedia(mWeb).share();
            }
            // The popup closes as soon as the share is launched; the outcome arrives later through
            // umShareListener.
            dismiss();
        }
    }

    /**
     * 分享监听
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // 分享开始的回调
            ToastUtil.showShortToast("正在跳转分享...");

        }

        // A successful share produces no message to the user.
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shows a failure toast, and logs the throwable's message only when a throwable is
            // given.
            ToastUtil.showShortToast("分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享取消");
        }
    };
}
