/*
 * Registration screen that collects phone, SMS code and password, checks them locally and hands
 * them to the presenter. Extras from the launching intent decide whether the phone is typed or
 * fixed, and what happens after success: with isMain the screen logs in with the new credentials,
 * otherwise it returns them to the caller as a result. The presenter callbacks register, login and
 * getSMS drive the next step, and the send-code counter runs from a successful SMS request until
 * the activity is destroyed.
 */
package com.eldadex.mall.main.user.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.eldadex.mall.widget.TimeCountUtil;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseMVPActivity<RegisterPresenter, RegisterModel> implements RegisterContract.View, View.OnClickListener {
    private EditText mEtPhone, mEtCode, mEtOldPass, mEtRePass;
    private TextView mTvPhone;
    private Button mBtnSendCode;
    private TimeCountUtil timeCountUtil;
    /**
     * openId and type come from the launching intent and go out with the registration; phone and
     * password are refreshed from the inputs on submit, so register() passes on exactly what was
     * sent.
     */
    private String phone, openId, type, password;
    private boolean isMain;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("用户注册");
        mEtPhone = getView(R.id.mEtPhone);
        mTvPhone = getView(R.id.mTvPhone);
        mEtCode = getView(R.id.mEtCode);
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtRePass = getView(R.id.mEtRePass);
        mBtnSendCode = getView(R.id.mBtnSendCode);
        // The counter is started only in getSMS(), after the server accepts the code request, and
        // is cancelled in onDestroy.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        isMain = getIntent().getBooleanExtra("isMain", false);
        // Missing extras become empty strings, so the isEmpty checks below and the request
        // parameters never see null.
        if (type == null)
            type = "";
        if (openId == null)
            openId = "";
        if (phone == null)
            phone = "";
        mTvPhone.setText(phone);
        mEtPhone.setText(phone);
        // With no open ID the phone is typed into the edit box; with one, the passed phone is
        // shown read-only, and submit still reads the hidden edit box, which was filled with the
        // same phone just above.
        mEtPhone.setVisibility(openId.isEmpty() ? View.VISIBLE : View.GONE);
        mTvPhone.setVisibility(!openId.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();
                // A valid number starts with 1 and has exactly 11 characters; a 10-character
                // input, or one starting with 2, shows the error toast instead of requesting a
                // code.
                if (phone.startsWith("1") && phone.length() == 11)
                    mPresenter.getSMS(mContext, phone);
                else
                    ToastUtil.showShortToast("请输入正确的手机号");
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvAgreement:
                startActivity(new Intent(mContext, MyWebViewActivity.class).
                        putExtra("title", "用户协议").
                        putExtra("url", App.HOST + "/h5/index/infomation.html?id=28")
                );
                break;
            case R.id.mTvPrivacy:
                startActivity(new Intent(mContext, MyWebViewActivity.class).
                        putExtra("title", "隐私政策").
                        putExtra("url", App.HOST + "/h5/index/infomation.html?id=42")
                );
                break;
        }
    }

    private void submit() {
        phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        password = mEtOldPass.getText().toString();
        String repass = mEtRePass.getText().toString();
        // Checks run in order and stop at the first failure: phone format, non-empty code,
        // non-empty password, at least 6 characters, then a matching confirmation; a 5-character
        // password is rejected before the match is checked.
        if (phone.startsWith("1") && phone.length() == 11) {
            if (TextUtils.isEmpty(code))
                ToastUtil.showShortToast("请输入验证码");
            else if (TextUtils.isEmpty(password))
                ToastUtil.showShortToast("请输入密码");
            else if (password.length() < 6)
                ToastUtil.showShortToast("密码不得小于6位");
            else if (!repass.equals(password))
                ToastUtil.showShortToast("两次输入的密码不一致");
            else
                mPresenter.register(mContext, openId, type, phone, code, password);
        } else
            ToastUtil.showShortToast("请输入正确的手机号");
    }

    @Override
    public void register() {
        ToastUtil.showShortToast("注册成功");
        // isMain is false unless the launcher set it; the false branch sends back the launching
        // intent itself, so its original extras return alongside the new phone, password and
        // openId.
        if (isMain)
            mPresenter.login(mContext, phone, password);
        else {
            Intent intent = getIntent();
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);
            intent.putExtra("openId", openId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void login() {
        ToastUtil.showShortToast("登录成功！");
        // MainActivity is started only when its static instance is null, so an existing main
        // screen is reused and this activity simply closes.
        if (MainActivity.instance == null)
            startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void getSMS() {
        timeCountUtil.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCountUtil.cancel();
    }
}
