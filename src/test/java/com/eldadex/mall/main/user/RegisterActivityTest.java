package com.eldadex.mall.main.user;

import android.app.Activity;
import android.content.Intent;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.eldadex.mall.main.user.LoginActivityTest.click;
import static com.eldadex.mall.main.user.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    /** Asks the server for a code for the phone typed and types it in. */
    private void sendCode(Activity a, String phone, String toast) {
        type(a, R.id.mEtPhone, phone);
        click(a, R.id.mBtnSendCode);
        waitForToast(toast);
        type(a, R.id.mEtCode, server.smsCode(phone));
    }

    private JsonObject user(String phone) {
        for (Object o : server.db().getAsJsonArray("users")) {
            if (((JsonObject) o).get("phone").getAsString().equals(phone)) return (JsonObject) o;
        }
        return null;
    }

    @Test
    public void registerFromMineSignsIn() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("isMain", true)).setup().get();
        sendCode(reg, "13700000001", "验证码已发送至您的手机");
        type(reg, R.id.mEtOldPass, "abc123");
        type(reg, R.id.mEtRePass, "abc123");
        click(reg, R.id.mTvSubmit);
        waitForToast("注册成功");
        waitForToast("登录成功！");
        JsonObject u = user("13700000001");
        assertEquals("e99a18c428cb38d5f260853678922e03", u.get("password").getAsString());
        assertEquals(u.get("user_id").getAsString(), PreferencesManager.getInstance().getAppUserID());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerFromLoginHandsBackAndLoginSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.mTvRegister);
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, req.intent).setup().get();
        sendCode(reg, "13700000003", "验证码已发送至您的手机");
        type(reg, R.id.mEtOldPass, "abc123");
        type(reg, R.id.mEtRePass, "abc123");
        click(reg, R.id.mTvSubmit);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitForToast("登录成功！");
        assertEquals(user("13700000003").get("user_id").getAsString(), PreferencesManager.getInstance().getAppUserID());
    }

    @Test
    public void checksInOrderAndServerRefusals() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("isMain", true)).setup().get();
        assertEquals("请输入正确的手机号", click(reg, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", click(reg, R.id.mTvSubmit));
        type(reg, R.id.mEtPhone, "13800000000");
        assertEquals("请输入验证码", click(reg, R.id.mTvSubmit));
        type(reg, R.id.mEtCode, "000000");
        assertEquals("请输入密码", click(reg, R.id.mTvSubmit));
        type(reg, R.id.mEtOldPass, "12345");
        assertEquals("密码不得小于6位", click(reg, R.id.mTvSubmit));
        type(reg, R.id.mEtOldPass, "123456");
        type(reg, R.id.mEtRePass, "123457");
        assertEquals("两次输入的密码不一致", click(reg, R.id.mTvSubmit));
        type(reg, R.id.mEtRePass, "123456");
        click(reg, R.id.mTvSubmit);
        waitForToast("验证码错误");
        sendCode(reg, "13800000000", "验证码已发送至您的手机");
        click(reg, R.id.mTvSubmit);
        waitForToast("该手机号已注册");
        assertEquals(2, server.db().getAsJsonArray("users").size());
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
    }
}
