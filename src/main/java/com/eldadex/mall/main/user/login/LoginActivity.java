/*
 * Login screen offering phone-and-password login and third-party login through the Umeng share SDK
 * for WeChat, QQ or Sina. A third-party login gets an openid, which the presenter looks up
 * together with the platform type; an unknown account is sent to verification, and the result of
 * that or of registration comes back on request code 1001 to trigger a login. On a successful
 * third-party lookup the user is saved, the push alias is set to the user id, and the screen can
 * reopen a web page passed in its intent. The back key must be pressed twice within 2 seconds to
 * leave.
 */
package com.eldadex.mall.main.user.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.main.user.findpass.FindpassActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.main.user.verification.VerificationActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseMVPActivity<LoginPresenter, LoginModel> implements LoginContract.View, View.OnClickListener {

    private ImageView mIvShowCode;

    /**
     * 手机号
     */
    private EditText mEtPhone;

    /**
     * 密码
     */
    private EditText mEtPassWord;

    /**
     * 是否隐藏密码
     */
    private boolean isHidden = true;
    /**
     * phone and password are kept in fields because onActivityResult also fills them from a
     * returned intent before logging in.
     */
    private String phone;
    private String password;

    /**
     * 连按两次退出
     */
    private long mExitTime;
    /**
     * Platform code sent with the openid: "1" WeChat, "2" QQ, "3" Sina. It defaults to "1" and is
     * set just before each authorization starts.
     */
    private String type = "1";
    /**
     * Set from the authorization result or from a returned intent, and reused when the
     * verification screen is started.
     */
    private String openId;
    private boolean isReload;
    private String url;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("登录");
        mIvShowCode = getView(R.id.mIvShowCode);
        mEtPhone = getView(R.id.mEtPhone);
        mEtPassWord = getView(R.id.mEtPassWord);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any click is handled, whichever view was tapped.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvShowCode://控制密码是否正常显示
                if (isHidden) {//如果当前密码隐藏，则显示密码
                    mEtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvShowCode.setImageResource(R.mipmap.icon_eye_open);
                    isHidden = false;
                } else {
                    mEtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvShowCode.setImageResource(R.mipmap.icon_eye_close);
                    isHidden = true;
                }
                break;
            case R.id.mBtnLogin:
                onLogin();
                break;
            case R.id.mTvRegister:
                // Request code 1001 is shared with the verification screen; both results are
                // handled in onActivityResult.
                startActivityForResult(new Intent(mContext, RegisterActivity.class), 1001);
                break;
            case R.id.mTvFindPass:
                startActivity(new Intent(mContext, FindpassActivity.class));
                break;
            case R.id.mTvAgreement:
                // Both agreement pages open the same web view with a title and an App.HOST URL
                // that differ only in the id parameter.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "用户协议").putExtra("url", App.HOST + "/h5/index/infomation.html?id=28"));
                break;
            case R.id.mTvPrivacy:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", App.HOST + "/h5/index/infomation.html?id=42"));
                break;
            case R.id.mLayWechat:
                // type must be set before doOauth, because authListener reads it when the
                // authorization completes later.
                type = "1";
                doOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mLayQQ:
                type = "2";
                doOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.mLaySina:
                type = "3";
                doOauth(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    private void onLogin() {
        phone = mEtPhone.getText().toString();
        password = mEtPassWord.getText().toString();
        // Same phone rule as the find-password screen: 11 characters beginning with "1".
        if (phone.startsWith("1") && phone.length() == 11) {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showShortToast("请输入密码");
            } else if (password.length() < 6) {
                ToastUtil.showShortToast("密码不能小于6位");
            } else {
                mPresenter.login(mContext, phone, password);
            }
        } else {
            ToastUtil.showShortToast("请输入正确的手机号");
        }
    }

    @Override
    public void login() {
        ToastUtil.showShortToast("登录成功！");
        // MainActivity is started only when no instance exists; otherwise finishing this screen
        // returns to the one already open.
        if (MainActivity.instance == null)
            startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a first back press at 10000 ms stores mExitTime; a second at 11500 ms is
            // 1500 below 2000 and passes the event on, while one at 12500 ms only shows the toast
            // again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) < 2000) {
                return super.dispatchKeyEvent(event);
            } else {
                ToastUtil.showShortToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
                // Returning true consumes the first press so the activity is not closed.
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    private void doOauth(SHARE_MEDIA platform) {
        // The result arrives asynchronously in authListener.
        UMShareAPI.get(this.mContext).doOauthVerify(this, platform, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only the "openid" entry of the returned map is used; it is sent with the type chosen
            // at click time.
            openId = data.get("openid");
            mPresenter.getTUserByOpenID(mContext, openId, type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "您取消了登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void getTUserByOpenID(String errCode, UserEntity mData) {
        // errCode "0" means the account exists; "1" means it is not registered; any other code
        // takes no action.
        if (errCode.equals("0")) {
            ToastUtil.showShortToast("登录成功");
            // The user is saved before the push alias is set, and the alias is the user's id.
            App.saveAsPerson(mContext, mData);
            JPushInterface.setAlias(mContext, mData.getUser_id(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {

                }
            });
            Intent intent = getIntent();
            // When the caller asked for a reload, the requested URL is reopened in the web view
            // before this screen closes.
            if (intent.getBooleanExtra("isReload", false)) {
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", intent.getStringExtra("url")));
            }
            finish();
        } else if (errCode.equals("1")) {//账号未注册
            ToastUtil.showShortToast("您的帐号未注册，请先注册");
            // The openid and type go to verification so an account can be bound to them; its
            // result returns on request code 1001.
            startActivityForResult(new Intent(mContext, VerificationActivity.class).putExtra("type", type).putExtra("openId", openId), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 把授权结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    phone = data.getStringExtra("phone");
                    password = data.getStringExtra("password");
                    openId = data.getStringExtra("openId");
                    // An empty openId means a plain phone registration, so the returned phone and
                    // password are used to log in; otherwise the newly bound openid is looked up
                    // again with the current type.
                    if (openId.isEmpty()) {
                        mPresenter.login(mContext, phone, password);
                    } else { //原来是第三方登录，新绑定一个账号
                        mPresenter.getTUserByOpenID(mContext, openId, type);
                    }
                } else if (resultCode == 1002) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code passed to requestPermissions for the permission request below.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {

            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean result = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
            } else {
                permissionsList.add(permission);
                result = false;
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to the superclass without further handling here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
