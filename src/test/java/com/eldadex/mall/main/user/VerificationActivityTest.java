package com.eldadex.mall.main.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.verification.VerificationActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.eldadex.mall.main.user.LoginActivityTest.click;
import static com.eldadex.mall.main.user.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bind screen, started as LoginActivity starts it for an open id the server does not know. */
public class VerificationActivityTest extends AppTestBase {

    private VerificationActivity start(String phone) {
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class,
                new Intent().putExtra("type", "1").putExtra("openId", "wx-open-9")).setup().get();
        type(v, R.id.mEtPhone, phone);
        click(v, R.id.mBtnSendCode);
        waitForToast("短信验证码已发送至您的手机");
        type(v, R.id.mEtCode, server.smsCode(phone));
        return v;
    }

    @Test
    public void knownPhoneBindsAndSignsIn() {
        VerificationActivity v = start("13900000000");
        click(v, R.id.mTvVerify);
        waitForToast("登录成功");
        assertEquals("2", PreferencesManager.getInstance().getAppUserID());
        assertEquals(1002, shadowOf(v).getResultCode());
        assertTrue(v.isFinishing());
        JsonObject u = server.db().getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("wx-open-9", u.getAsJsonObject("openids").get("1").getAsString());
    }

    @Test
    public void unknownPhoneRegistersThenLoginSignsInByOpenId() {
        VerificationActivity v = start("13700000005");
        click(v, R.id.mTvVerify);
        waitForToast("该手机号未注册，请设置登录密码完成注册");
        assertEquals(View.VISIBLE, v.findViewById(R.id.mEtPassWord).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.mTvVerify).getVisibility());
        assertEquals("请输入密码", click(v, R.id.mTvSubmit));
        type(v, R.id.mEtPassWord, "abc123");
        click(v, R.id.mTvSubmit);
        waitForToast("注册成功");
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).callOnActivityResult(1001, Activity.RESULT_OK, shadowOf(v).getResultIntent());
        waitForToast("登录成功");
        assertEquals("3", PreferencesManager.getInstance().getAppUserID());
        assertTrue(login.isFinishing());
    }

    @Test
    public void checksAndWrongCode() {
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class,
                new Intent().putExtra("type", "2").putExtra("openId", "qq-open-1")).setup().get();
        assertEquals("请输入正确的手机号", click(v, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", click(v, R.id.mTvVerify));
        type(v, R.id.mEtPhone, "13900000000");
        assertEquals("请输入验证码", click(v, R.id.mTvVerify));
        type(v, R.id.mEtCode, "000000");
        click(v, R.id.mTvVerify);
        waitForToast("验证码错误");
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
        assertTrue(!v.isFinishing());
    }
}
