/*
 * Lets a user reset a forgotten password: the send-code button validates the phone and asks the
 * presenter for an SMS code, and submit validates all four fields before asking for the reset. The
 * presenter calls back getSMS() to start the button countdown and resetPassword() to close the
 * screen. The phone field is re-read from the input on each action, so a number changed after
 * sending the code is what submit uses.
 */
package com.eldadex.mall.main.user.findpass;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.TimeCountUtil;

public class FindpassActivity extends BaseMVPActivity<FindPassPresenter, FindPassModel>
        implements FindPassContract.View, View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtOldPass;
    private EditText mEtRePass;
    private Button mBtnSendCode;

    /**
     * 验证码倒计时
     */
    private TimeCountUtil timeCountUtil;

    /**
     * Holds the phone from the latest send-code or submit attempt; it is overwritten on each
     * attempt.
     */
    private String phone;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_findpass);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("找回密码");

        mEtPhone = getView(R.id.mEtPhone);
        mEtCode = getView(R.id.mEtCode);
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtRePass = getView(R.id.mEtRePass);

        mBtnSendCode = getView(R.id.mBtnSendCode);

        // Countdown built with 60000 and 1000 over the send button; it is started only from
        // getSMS(), after the server accepts the request.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        // Only the send-code button is registered in this method; the other ids in onClick reach
        // it only if wired elsewhere.
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnSendCode://发送验证码
                phone = mEtPhone.getText().toString();
                // Accepts exactly 11 characters starting with "1": "1" followed by ten digits
                // passes, while ten characters or a leading "2" fall to the toast.
                if (phone.startsWith("1") && phone.length() == 11) {
                    mPresenter.getSMS(mContext, phone);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            case R.id.mIvTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void submit() {
        phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtOldPass.getText().toString();
        String repass = mEtRePass.getText().toString();
        // Checks run in order and stop at the first failure: phone, code present, password
        // present, password at least 6 characters, repeat present, repeat equal.
        if (phone.startsWith("1") && phone.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShortToast("请输入验证码");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showShortToast("请输入密码");
            } else if (password.length() < 6) {
                // A 5-character password is rejected here; 6 passes.
                ToastUtil.showShortToast("密码不能小于6位");
            } else if (TextUtils.isEmpty(repass)) {
                ToastUtil.showShortToast("请再次输入密码");
            } else if (!password.equals(repass)) {
                ToastUtil.showShortToast("两次输入的密码不一样");
            } else {
                mPresenter.resetPassword(mContext, phone, code, password);
            }
        } else {
            ToastUtil.showShortToast("请输入正确的手机号");
        }
    }


    @Override
    public void resetPassword() {
        ToastUtil.showShortToast("找回密码成功，请前去登录");
        // Closes the screen after success, returning the user to whatever screen opened it.
        finish();
    }

    @Override
    public void getSMS() {
        // The countdown starts only on the server's confirmation, not on the click itself.
        timeCountUtil.start();
    }
}
