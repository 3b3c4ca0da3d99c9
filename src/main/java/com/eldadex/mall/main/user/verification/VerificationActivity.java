/*
 * Screen that binds a phone number to an account identified by the openId and type passed in the
 * launching intent. The user requests an SMS code and then verifies it. The presenter calls the
 * server and reports back through getBindUser, getSMS or register. A reply whose is_register is
 * "1" reveals the password field and submit button, so the same screen goes on to finish a
 * registration. A reply without is_register logs the user in, and each success path closes the
 * screen with a result on the launching intent.
 */
package com.eldadex.mall.main.user.verification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.TimeCountUtil;

import java.util.Set;

/**
 * 手机验证界面
 */
public class VerificationActivity extends BaseMVPActivity<VerificationPresenter, VerificationModel> implements VerificationContract.View, View.OnClickListener {

    private EditText mEtPhone;
    private Intent intent;
    private TimeCountUtil timeCountUtil;
    private EditText mEtCode;
    private EditText mEtPassWord;
    private Button mBtnSendCode;
    /**
     * Last phone, code and password read from the inputs. onClick refreshes them before each
     * request, and register() hands the phone and password back to the caller.
     */
    private String phone;
    private String code;
    private String password;
    /**
     * Read from the launching intent in initData and sent with both the verify and the register
     * requests. A null extra becomes an empty string.
     */
    private String openId;
    private String type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_verification_phone);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("手机验证");
        mEtPhone = getView(R.id.mEtPhone);
        mEtCode = getView(R.id.mEtCode);
        mEtPassWord = getView(R.id.mEtPassWord);
        mBtnSendCode = getView(R.id.mBtnSendCode);
        // Countdown tied to the send button, with a 60000 ms total and a 1000 ms step. It is
        // started only from getSMS, after the server accepts the SMS request.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, mBtnSendCode);
    }

    @Override
    public void initListeners() {

        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {

        openId = getIntent().getStringExtra("openId");
        type = getIntent().getStringExtra("type");
        // Null extras are replaced by empty strings so request parameters never carry null. Phone
        // is also initialised here, before any input is read.
        if (type == null){type = "";}
        if (openId == null){openId = "";}
        if (phone == null){phone = "";}


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.mIvTitleBack:
                finish();
                break;

            // 发送验证码
            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();
                // A valid number must start with 1 and be exactly 11 characters. For example, "1"
                // followed by ten digits passes, while a 10-character entry shows the error toast.
                // The characters themselves are not checked to be digits.
                if (phone.startsWith("1") && phone.length() == 11) {
                    mPresenter.getSMS(mContext, phone);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }

                break;
            // 提交注册
            case R.id.mTvSubmit:
                phone = mEtPhone.getText().toString();
                password = mEtPassWord.getText().toString();
                code = mEtCode.getText().toString();
                if (phone.startsWith("1") && phone.length() == 11) {
                    // Submit requires a non-empty password but does not check the code here.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showShortToast("请输入密码");
                        return;
                    }
                    mPresenter.register(mContext, openId, type, phone, code, password);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }
                break;
            case R.id.mTvVerify:
                phone = mEtPhone.getText().toString();
                code = mEtCode.getText().toString();
                if (phone.startsWith("1") && phone.length() == 11) {
                    // Verify requires a code but no password, because the password field is only
                    // revealed after the server asks for registration.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showShortToast("请输入验证码");
                        return;
                    }
                    mPresenter.getBindUser(mContext, openId, type, phone, code);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }

                break;
        }
    }

    @Override
    public void getBindUser(UserEntity mData, String errCode) {

        // A null entity closes the screen without setting a result.
        if (mData != null) {
            String is_register = mData.getIs_register();
            // A non-null is_register sends the reply down the registration branch. Any tips are
            // shown, but only the value "1" switches the form into registration mode.
            if (is_register != null) {

                //  需要注册
                if (mData.getTips() != null) {
                    ToastUtil.showShortToast(mData.getTips());
                }
                if (is_register.equals("1")) {
                    mEtPassWord.setVisibility(View.VISIBLE);
                    getView(R.id.mViewPass).setVisibility(View.VISIBLE);
                    // Hiding verify and showing submit routes the user's next action to register
                    // instead of another bind check.
                    getView(R.id.mTvVerify).setVisibility(View.GONE);
                    getView(R.id.mTvSubmit).setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showShortToast("登录成功");
                // The user is stored first, then the push alias is set to the user id. The alias
                // callback's result is ignored.
                App.saveAsPerson(mContext, mData);
                //存入别名
                JPushInterface.setAlias(mContext, mData.getUser_id(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {

                    }
                });
                // Returns result code 1002 with the unchanged launching intent, which differs from
                // the RESULT_OK used after registration.
                setResult(1002, getIntent());
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void getSMS() {
        // Reached only after the presenter has seen the server's "0" code for the SMS request.
        timeCountUtil.start();
    }

    @Override
    public void register() {
        ToastUtil.showShortToast("注册成功");
        // Reuses the launching intent as the result, so the caller receives RESULT_OK with the
        // phone, the password as typed and the openId. The model hashes only the copy it sends to
        // the server.
        Intent intent = getIntent();
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("openId", openId);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. On RESULT_OK the child's phone and password are
        // relayed to this screen's caller together with the local openId, and this screen closes
        // too.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    intent = getIntent();
                    intent.putExtra("phone", data.getStringExtra("phone"));
                    intent.putExtra("password", data.getStringExtra("password"));
                    intent.putExtra("openId", openId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
