/*
 * Screen for changing the password: it reads the old password, the new password and its
 * confirmation, checks them locally, and only then hands the old and new values to
 * ChangePassPresenter. The presenter reports success back through updatePassWord(), which shows a
 * toast and closes the screen. The text fields are bound in initViews and read only when the
 * submit button is clicked.
 */
package com.eldadex.mall.main.tab4.changePass;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;

public class ChangePassActivity  extends BaseMVPActivity<ChangePassPresenter,ChangePassModel> implements View.OnClickListener ,ChangePassContract.View {
    private EditText mEtOldPass,mEtNewPass,mEtReNewPass;
    private String oldPassword,password,reNewPass;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_change_pass);
    }

    @Override
    public void initViews() {
        ((TextView)getView(R.id.mTvTitle)).setText("修改密码");
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtNewPass = getView(R.id.mEtNewPass);
        mEtReNewPass = getView(R.id.mEtReNewPass);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every clicked view before it is handled, using
        // inputMethodManager from the base activity.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        switch (v.getId()){
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mBtnSubmit:
                oldPassword = mEtOldPass.getText().toString();
                password = mEtNewPass.getText().toString();
                reNewPass = mEtReNewPass.getText().toString();
                // The checks run in this order and stop at the first failure with a toast: empty
                // old password, empty new password, new password shorter than 6 characters, then a
                // mismatch with the confirmation field. For example, "abc12" typed into both new
                // fields still fails the length check.
                if (TextUtils.isEmpty(oldPassword)){
                    ToastUtil.showShortToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showShortToast("请输入新密码");
                    return;
                }
                if (password.length()<6){
                    ToastUtil.showShortToast("密码不能小于6位");
                    return;
                }
                if (!password.equals(reNewPass)){
                    ToastUtil.showShortToast("两次输入的密码不一致");
                    return;
                }
                // This is reached only when every check passes, and the raw field text is passed
                // on.
                mPresenter.updatePassWord(mContext, oldPassword, password);
                break;
        }
    }

    @Override
    public void updatePassWord() {
        ToastUtil.showShortToast("修改成功!");
        finish();
    }
}
