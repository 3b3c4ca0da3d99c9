package com.eldadex.mall.main.user;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.user.findpass.FindpassActivity;
import com.eldadex.mall.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.eldadex.mall.main.user.LoginActivityTest.click;
import static com.eldadex.mall.main.user.LoginActivityTest.signInWith;
import static com.eldadex.mall.main.user.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FindpassActivityTest extends AppTestBase {

    private FindpassActivity withCode(String phone) {
        FindpassActivity f = Robolectric.buildActivity(FindpassActivity.class).setup().get();
        type(f, R.id.mEtPhone, phone);
        click(f, R.id.mBtnSendCode);
        waitForToast("验证码已发送至您的手机");
        type(f, R.id.mEtCode, server.smsCode(phone));
        type(f, R.id.mEtOldPass, "abcdef");
        type(f, R.id.mEtRePass, "abcdef");
        return f;
    }

    @Test
    public void resetThenNewPasswordSignsIn() {
        FindpassActivity f = withCode("13800000000");
        click(f, R.id.mTvSubmit);
        waitForToast("找回密码成功，请前去登录");
        assertTrue(f.isFinishing());
        signInWith("13800000000", "abcdef");
        waitForToast("登录成功！");
        assertEquals("1", PreferencesManager.getInstance().getAppUserID());
    }

    @Test
    public void checksInOrderAndServerRefusals() {
        FindpassActivity f = Robolectric.buildActivity(FindpassActivity.class).setup().get();
        assertEquals("请输入正确的手机号", click(f, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtPhone, "13800000000");
        assertEquals("请输入验证码", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtCode, "000000");
        assertEquals("请输入密码", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtOldPass, "abcde");
        assertEquals("密码不能小于6位", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtOldPass, "abcdef");
        assertEquals("请再次输入密码", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtRePass, "abcdeg");
        assertEquals("两次输入的密码不一样", click(f, R.id.mTvSubmit));
        type(f, R.id.mEtRePass, "abcdef");
        click(f, R.id.mTvSubmit);
        waitForToast("验证码错误");
        click(withCode("13700000000"), R.id.mTvSubmit);
        waitForToast("该手机号未注册");
        assertEquals("e10adc3949ba59abbe56e057f20f883e",
                server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }
}
