/*
 * Runs the profile tab. On each resume it picks the logged-in or logged-out layout from the stored
 * user id, then asks the presenter for the menu data and, when logged in, for the user record. The
 * presenter calls back into getMyMenu, which fills the header and order badges, and into
 * getTUserByID, which caches the user in mEntity. The invite, share, copy and QR actions read
 * mEntity, so they depend on that load having finished. Every click goes through one onClick
 * switch, which opens other screens, the two reusable popups, the service dialog or the logout
 * confirmation.
 */
package com.eldadex.mall.main.tab4;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.MineEntity;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsActivity;
import com.eldadex.mall.main.tab2.CollectActivity;
import com.eldadex.mall.main.tab4.address.AddressActivity;
import com.eldadex.mall.main.tab4.changePass.ChangePassActivity;
import com.eldadex.mall.main.tab4.integral.IntegralActivity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.main.tab4.personal.PersonalActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.eldadex.mall.widget.InfoDialog;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.webxh.common.view.CircleImageView;

import java.util.Set;

public class MineActivity extends BaseMVPActivity<MinePresenter,MineModel> implements MineContract.View, View.OnClickListener {

    //header
    private TextView mTvName, mTvIntegral, mTvPhone;
    private CircleImageView mIvHead;
    //message
    private TextView mTvMsg1, mTvMsg2, mTvMsg3, mTvMsg4, mTvMsg5;

    /**
     * Each popup is built on first use and then kept; the window is stored with its inflated root
     * so later showings can find their views again.
     */
    private PopupWindow mPopupwindow, mPopupwindow_wechat;
    private RelativeLayout popupLayout, popupLayout_wechat;
    /**
     * Found once when the WeChat popup is built, then refilled on every showing.
     */
    private TextView mTvWeChat_Text;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_mine);
    }

    @Override
    public void initViews() {
        mTvName = getView(R.id.mTvName);
        mTvIntegral = getView(R.id.mTvIntegral);
        mTvPhone = getView(R.id.mTvPhone);
        mIvHead = getView(R.id.mIvHead);

        mTvMsg1 = getView(R.id.mTvMsg1);
        mTvMsg2 = getView(R.id.mTvMsg2);
        mTvMsg3 = getView(R.id.mTvMsg3);
        mTvMsg4 = getView(R.id.mTvMsg4);
        mTvMsg5 = getView(R.id.mTvMsg5);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        // An empty stored user id counts as logged out; in that branch the user record is not
        // requested, so mEntity is not refreshed.
        if (PreferencesManager.getInstance().getAppUserID().isEmpty()) {
            getView(R.id.mLayUnLogin).setVisibility(View.VISIBLE);
            getView(R.id.mLayLogin).setVisibility(View.GONE);
        } else {
            mPresenter.getTUserByID(mContext);
            getView(R.id.mLayLogin).setVisibility(View.VISIBLE);
            getView(R.id.mLayUnLogin).setVisibility(View.GONE);
        }
        // The menu is requested in both states, so the header and badge views are filled whenever
        // the server answers, logged in or not.
        mPresenter.getMyMenu(mContext);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvRegister://注册
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("isMain", true));
                break;
            case R.id.mTvAgreement://用户协议
                // The agreement and privacy entries open the same web page and differ only in the
                // id query parameter.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "用户协议").putExtra("url", App.HOST + "/h5/index/infomation.html?id=28"));
                break;
            case R.id.mTvPrivacy://隐私政策
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", App.HOST + "/h5/index/infomation.html?id=42"));
                break;
            case R.id.mLayQQ:
                // Share branches call toShare, which reads mEntity's share fields without a null
                // check.
                toShare(SHARE_MEDIA.QQ);
                mPopupwindow.dismiss();
                break;
            case R.id.mLaySina:
                toShare(SHARE_MEDIA.SINA);
                mPopupwindow.dismiss();
                break;
            case R.id.mIvSetting://个人设置
            case R.id.mLayHead:
                startActivity(new Intent(mContext, PersonalActivity.class));
                break;
            case R.id.mLayOrder://我的订单
                // The index extra picks the order tab to open: 0 from the order header, 1 to 5
                // from the status shortcuts below.
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 0));
                break;
            case R.id.mFly1://待付款
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 1));
                break;
            case R.id.mFly2://待发货
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 2));
                break;
            case R.id.mFly3://待签收
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 3));
                break;
            case R.id.mFly4://已完成
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 4));
                break;
            case R.id.mFly5://已退款
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("index", 5));
                break;
            case R.id.mLay1://我的奖池
                startActivity(new Intent(mContext, BonusPoolsActivity.class));
                break;
            case R.id.mLayCollect://我的收藏
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.mLay2://邀请有礼
                // The popup shows mEntity, so it waits for the user load.
                if (App.checkLogin(mContext) && mEntity != null)
                    invitePopupwindow(v);
                break;
            case R.id.mLay3://地址管理
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
            case R.id.mLay4://修改密码
                startActivity(new Intent(mContext, ChangePassActivity.class));
                break;
            case R.id.mTvIntegral://我的金币
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            case R.id.mLay5://客服
            case R.id.mLayPhone:
                // The dialog gets the phone number stored in preferences, not the service number
                // most recently returned by getMyMenu.
                new ServiceDialog(mContext, PreferencesManager.getInstance().getPhone()).show();
                break;
            case R.id.mLay6://加入微创客
                if (App.checkLogin(mContext) && mEntity != null)
                    wechatPopupwindow(v);
                break;
            case R.id.mBtnExit://退出登录
                showDialog();
                break;
            case R.id.mLayUnLogin://去登陆
            case R.id.mTvLogin:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.mLayWeChat://微信
                toShare(SHARE_MEDIA.WEIXIN);
                mPopupwindow.dismiss();
                break;
            case R.id.mLayWeChatS://微信朋友圈
                toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                mPopupwindow.dismiss();
                break;
            case R.id.mLayCopy://复制链接
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text is the share title, content and URL, one per line.
                ClipData mClipData = ClipData.newPlainText("Label", mEntity.getShare_title() + "\n" + mEntity.getShare_content() + "\n" + mEntity.getShare_url());
                cm.setPrimaryClip(mClipData);
                ToastUtil.showShortToast("已经复制到剪贴板！");
                mPopupwindow.dismiss();
                break;
            case R.id.mLayQQZone://QQ空间
                toShare(SHARE_MEDIA.QZONE);
                mPopupwindow.dismiss();
                break;
            case R.id.mLayWeibo://微博
                toShare(SHARE_MEDIA.TENCENT);
                mPopupwindow.dismiss();
                break;
            case R.id.mLayWeChatCode://二维码
                // This is the only branch that closes the WeChat popup; every other share branch
                // closes the invite popup.
                toShare_wechat_code(SHARE_MEDIA.WEIXIN);
                mPopupwindow_wechat.dismiss();
                break;
        }
    }

    /**
     * Passes the four share fields of mEntity to the helper; mEntity must already be loaded, as it
     * is read without a check.
     */
    private void toShare(SHARE_MEDIA type) {
        ShareHelper.openShare(mContext, type, mEntity.getShare_title(), mEntity.getShare_url(), mEntity.getShare_content(), mEntity.getShare_img());

    }

    /**
     * 分享二维码
     */
    private void toShare_wechat_code(SHARE_MEDIA type) {
        // Shares only the service QR image through the UMeng ShareAction builder; mContext must be
        // an Activity for the cast to succeed, and progress is reported to umShareListener.
        new ShareAction((Activity) mContext)
                .setPlatform(type)
                .setCallback(umShareListener)
                .withMedia(new UMImage(mContext, mEntity.getService_qrcode()))
                .share();
    }

    /**
     * Static and stateless, so one listener serves every share; it only shows toasts and logs the
     * error message, and a successful result does nothing.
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

    private void showDialog() {
        InfoDialog dialog = new InfoDialog(this, "", "是否退出登录？");
        dialog.setTitleViible(false);
        dialog.setContent("是否退出登录？");
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("确认");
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
                //友盟登出即终止，统计使用期间该用户的页面访问情况。
                MobclickAgent.onProfileSignOff();
                // Clearing preferences removes the user id, which onResume then reads as logged
                // out; the first-run flag is written after the clear so that the clear cannot
                // erase the value.
                PreferencesManager.getInstance().clear();
                PreferencesManager.getInstance().setIsFirst(false);
                // Closes the main screen through its static reference, then opens the login
                // screen.
                MainActivity.instance.finish();
                startActivity(new Intent(mContext, LoginActivity.class));
                // The result of the alias call is ignored.
                JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Cached user record; null until the first non-null getTUserByID callback, and a null callback
     * keeps the previous value. The invite, WeChat, copy and share actions read from it.
     */
    private UserEntity mEntity;

    @Override
    public void getTUserByID(UserEntity data) {
        if (data != null) {
            mEntity = data;
        }
    }

    /**
     * Service number from the latest menu response, stored as it is shown in the header.
     */
    private String servicePhone;

    @Override
    public void getMyMenu(MineEntity data) {
        if (data != null) {
            // The avatar shows the default head icon while loading and on error;
            // DiskCacheStrategy.ALL caches both the source and the decoded bitmap.
            GlideApp.with(mContext).asBitmap().load(data.getHead_portrait()).placeholder(R.mipmap.icon_head)
                    .error(R.mipmap.icon_head)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvHead);
            mTvName.setText(data.getNickname());
            mTvPhone.setText(data.getService_tel());
            servicePhone = data.getService_tel();
            // For example, an integral of "120" is shown as "120 金币".
            mTvIntegral.setText(data.getIntegral() + " 金币");

            // Each badge is hidden when its count string is exactly "0" and shown otherwise. For
            // example, an obligation of "2" shows the first badge with text 2, while "0" hides it.
            // The text is still set on hidden badges.
            mTvMsg1.setVisibility(data.getObligation().equals("0") ? View.GONE : View.VISIBLE);
            mTvMsg2.setVisibility(data.getWait_delivery().equals("0") ? View.GONE : View.VISIBLE);
            mTvMsg3.setVisibility(data.getWait_receiving().equals("0") ? View.GONE : View.VISIBLE);
            mTvMsg4.setVisibility(data.getOrder_count().equals("0") ? View.GONE : View.VISIBLE);
            mTvMsg5.setVisibility(data.getSale_return().equals("0") ? View.GONE : View.VISIBLE);

            mTvMsg1.setText(data.getObligation());
            mTvMsg2.setText(data.getWait_delivery());
            mTvMsg3.setText(data.getWait_receiving());
            mTvMsg4.setText(data.getOrder_count());
            mTvMsg5.setText(data.getSale_return());

        }
    }

    /**
     * 邀请有礼popup
     *
     * @param view
     */
    private void invitePopupwindow(View view) {
        // Built only on the first call; the popup is screen-sized with a half-transparent
        // backdrop, and tapping the backdrop or the close icon dismisses it.
        if (mPopupwindow == null) {
            popupLayout = ((RelativeLayout) LayoutInflater.from(this).inflate(R.layout.invite_popupwindow_layout, null, false));
            RelativeLayout popupwindow = (RelativeLayout) popupLayout.findViewById(R.id.popupwindow);
            popupwindow.setBackgroundResource(R.color.translucent_50_color);

            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupwindow.dismiss();
                }
            });
            popupLayout.findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupwindow.dismiss();
                }
            });
            mPopupwindow = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), true);
            // A non-null background drawable lets the focusable popup close on outside touch or
            // back press on older Android versions.
            mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (mPopupwindow != null) {
            // The QR image and invite id are reloaded on every showing, so a reused popup reflects
            // the current mEntity; the invite id shown is the user's phone field.
            GlideApp.with(mContext).asBitmap().load(mEntity.getQrcode()).placeholder(R.mipmap.icon_shoplist_default)
                    .error(R.mipmap.icon_shoplist_default)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ImageView) popupLayout.findViewById(R.id.mTvShareQrCode)));
            TextView mTvInvite_id = (TextView) popupLayout.findViewById(R.id.mTvInvite_id);
            mTvInvite_id.setText("我的邀请id：" + mEntity.getPhone());
        }
        // Shown at the bottom of the clicked view's window; since the popup is screen-sized, it
        // covers the whole screen.
        mPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopupwindow.update();
    }

    /**
     * 加入微创客popup
     */
    private void wechatPopupwindow(View view) {
        // Same build-once-and-reuse pattern as the invite popup, but filled with the service QR
        // code and the service WeChat id.
        if (mPopupwindow_wechat == null) {
            popupLayout_wechat = ((RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wechat_popupwindow_layout, null, false));
            RelativeLayout popupwindow = (RelativeLayout) popupLayout_wechat.findViewById(R.id.popupwindow_wechat);
            mTvWeChat_Text = (TextView) popupLayout_wechat.findViewById(R.id.mTvWeChat_Text);

            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupwindow_wechat.dismiss();
                }
            });
            popupLayout_wechat.findViewById(R.id.mIvClose_Wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupwindow_wechat.dismiss();
                }
            });
            mPopupwindow_wechat = new PopupWindow(popupLayout_wechat, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext), true);
            mPopupwindow_wechat.setBackgroundDrawable(new BitmapDrawable());
        }
        if (mPopupwindow_wechat != null) {
            GlideApp.with(mContext).asBitmap().load(mEntity.getService_qrcode()).placeholder(R.mipmap.icon_shoplist_default)
                    .error(R.mipmap.icon_shoplist_default)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ImageView) popupLayout_wechat.findViewById(R.id.mIvWeChatQrCode)));
            mTvWeChat_Text.setText(mEntity.getService_wechat());
        }
        mPopupwindow_wechat.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopupwindow_wechat.update();
    }

}
