/*
 * Exercises the sign-in, registration, third-party binding and password recovery screens against
 * the test server. Results are read from toasts, the stored preferences, activity results and the
 * server's users collection. The static helpers start, type, click, checks and login are chained
 * by withCode for screens that need an SMS code, which it fetches from the server for the phone it
 * sent to. Form checks are driven in a fixed order: each filled field moves the form on to its
 * next refusal, and the server's refusal comes last. An empty user id in PreferencesManager is
 * what the tests treat as signed out.
 */
package com.eldadex.mall.main.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.main.user.findpass.FindpassActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.main.user.verification.VerificationActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import static com.eldadex.mall.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, bind (verification) and find password. */
public class AccountTest extends AppTestBase {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the latest toast. */
    public static String click(Activity a, int id) {
        // Returns the latest toast shown so far, which is an earlier one if this click shows none.
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks submit on the empty form, then fills each (id, text) in turn and clicks again: each toast in order. */
    public static void checks(Activity a, int submit, String first, Object... idTextToast) {
        // The varargs run in triples of view id, text and expected toast, so mEtPhone,
        // "13800000000", "请输入验证码" types the phone and then expects the code prompt; a triple out
        // of order fails the Integer or String cast.
        assertEquals(first, click(a, submit));
        for (int i = 0; i < idTextToast.length; i += 3) {
            type(a, (Integer) idTextToast[i], (String) idTextToast[i + 1]);
            assertEquals(idTextToast[i + 2], click(a, submit));
        }
    }

    public static LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, mEtPhone, phone);
        type(login, mEtPassWord, password);
        // The click is not waited on; callers wait for the success or refusal toast themselves.
        click(login, mBtnLogin);
        return login;
    }

    private <T extends Activity> T withCode(Class<T> screen, Intent intent, String phone, String toast) {
        T a = start(screen, intent);
        type(a, mEtPhone, phone);
        // Only after the sent toast is the code taken from the test server for that phone and
        // typed into the code field.
        click(a, mBtnSendCode);
        waitForToast(toast);
        type(a, mEtCode, server.smsCode(phone));
        return a;
    }

    /** 0 and 1: the seed's users; 2: the first one registered here (user_id "3"). */
    private JsonObject user(int i) {
        return server.db().getAsJsonArray("users").get(i).getAsJsonObject();
    }

    private static String userId() {
        return PreferencesManager.getInstance().getAppUserID();
    }

    @Test
    public void loginStoresUserAndReturnsToTheOneShell() {
        // signing in from a screen of the running shell returns to it
        MainActivity main = start(MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        LoginActivity fromShell = login("13800000000", "123456");
        waitForToast("登录成功！");
        PreferencesManager p = PreferencesManager.getInstance();
        // User id 1, type 2 and the name all come from the seed's first user.
        assertEquals("1 2 测试用户", p.getAppUserID() + " " + p.getUserType() + " " + p.getUserName());
        // With the shell still running, the login screen only finishes and starts nothing.
        assertTrue(fromShell.isFinishing());
        assertNull(shadowOf(fromShell).getNextStartedActivity());
        // after logout, which finishes the shell, a sign-in opens it
        main.finish();
        // Once the shell is finished, a sign-in finishes the login screen and starts MainActivity.
        LoginActivity login = login("13800000000", "123456");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartySignInReportsItsError() {
        LoginActivity login = start(LoginActivity.class);
        // Both WeChat and Sina only toast the failure, with no screen started and no user stored.
        assertEquals("失败：第三方登录不可用", click(login, mLayWechat));
        assertEquals("失败：第三方登录不可用", click(login, mLaySina));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", userId());
    }

    @Test
    public void loginChecksInOrderAndServerRefusals() {
        LoginActivity login = start(LoginActivity.class);
        // A ten-digit number starting with 2 is still refused as a phone; after that, a missing
        // password and then a five-character one get their own toasts.
        checks(login, mBtnLogin, "请输入正确的手机号", mEtPhone, "2380000000", "请输入正确的手机号",
                mEtPhone, "13800000000", "请输入密码", mEtPassWord, "12345", "密码不能小于6位");
        // A well-formed but wrong password passes the local checks and is refused by the server.
        type(login, mEtPassWord, "654321");
        click(login, mBtnLogin);
        waitForToast("密码错误");
        assertEquals("", userId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerFromMineSignsIn() {
        // With isMain true, the screen registers, then also signs in, opens MainActivity and
        // finishes.
        RegisterActivity reg = withCode(RegisterActivity.class, new Intent().putExtra("isMain", true), "13700000001", "验证码已发送至您的手机");
        type(reg, mEtOldPass, "abc123");
        type(reg, mEtRePass, "abc123");
        click(reg, mTvSubmit);
        waitForToast("注册成功");
        waitForToast("登录成功！");
        // The new user is the third row, user_id "3", and its stored password field holds the
        // expected string, not the typed "abc123".
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", user(2).get("password").getAsString());
        assertEquals("3", userId());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerFromLoginHandsBackAndLoginSignsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, mTvRegister);
        // The register screen is started for a result, and its request intent is reused to open
        // that screen.
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = withCode(RegisterActivity.class, req.intent, "13700000003", "验证码已发送至您的手机");
        type(reg, mEtOldPass, "abc123");
        type(reg, mEtRePass, "abc123");
        click(reg, mTvSubmit);
        waitForToast("注册成功");
        // Without isMain the register screen only returns RESULT_OK; handing its result intent
        // back to the login screen is what signs in user 3.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitForToast("登录成功！");
        assertEquals("3", userId());
    }

    @Test
    public void registerChecksInOrderAndServerRefusals() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("isMain", true));
        assertEquals("请输入正确的手机号", click(reg, mBtnSendCode));
        checks(reg, mTvSubmit, "请输入正确的手机号", mEtPhone, "13800000000", "请输入验证码",
                mEtCode, "000000", "请输入密码", mEtOldPass, "12345", "密码不得小于6位",
                mEtOldPass, "123456", "两次输入的密码不一致");
        // With the passwords now matching, only the code 000000 is wrong, and the server refuses
        // it; the users stay at the seed's two.
        type(reg, mEtRePass, "123456");
        click(reg, mTvSubmit);
        waitForToast("验证码错误");
        assertEquals(2, server.db().getAsJsonArray("users").size());
        assertEquals("", userId());
    }

    private VerificationActivity bind(String phone) {
        // Type "1" and the open id are passed as extras; the type becomes the key under which the
        // open id is stored on the user.
        Intent fromLogin = new Intent().putExtra("type", "1").putExtra("openId", "wx-open-9");
        return withCode(VerificationActivity.class, fromLogin, phone, "短信验证码已发送至您的手机");
    }

    @Test
    public void bindKnownPhoneSignsIn() {
        VerificationActivity v = bind("13900000000");
        click(v, mTvVerify);
        waitForToast("登录成功");
        assertEquals("2", userId());
        // A known phone signs in as its user, ends with result code 1002 and stores the open id on
        // user 1 under key "1".
        assertEquals(1002, shadowOf(v).getResultCode());
        assertTrue(v.isFinishing());
        assertEquals("wx-open-9", user(1).getAsJsonObject("openids").get("1").getAsString());
    }

    @Test
    public void bindUnknownPhoneRegistersThenLoginSignsInByOpenId() {
        VerificationActivity v = bind("13700000005");
        click(v, mTvVerify);
        waitForToast("该手机号未注册，请设置登录密码完成注册");
        // For an unknown phone, the screen shows a password field and hides the verify button;
        // submit then asks for a password.
        assertEquals(View.VISIBLE, v.findViewById(mEtPassWord).getVisibility());
        assertEquals(View.GONE, v.findViewById(mTvVerify).getVisibility());
        assertEquals("请输入密码", click(v, mTvSubmit));
        type(v, mEtPassWord, "abc123");
        click(v, mTvSubmit);
        waitForToast("注册成功");
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());

        LoginActivity login = start(LoginActivity.class);
        // Request code 1001 delivers the bind screen's result to the login screen, which signs in
        // the new user 3.
        shadowOf(login).callOnActivityResult(1001, Activity.RESULT_OK, shadowOf(v).getResultIntent());
        waitForToast("登录成功");
        assertEquals("3", userId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindChecksAndWrongCode() {
        VerificationActivity v = start(VerificationActivity.class, new Intent().putExtra("type", "2").putExtra("openId", "qq-1"));
        assertEquals("请输入正确的手机号", click(v, mBtnSendCode));
        checks(v, mTvVerify, "请输入正确的手机号", mEtPhone, "13900000000", "请输入验证码");
        // A filled phone with a wrong code is refused by the server, and the screen stays open.
        type(v, mEtCode, "000000");
        click(v, mTvVerify);
        waitForToast("验证码错误");
        assertEquals("", userId());
        assertFalse(v.isFinishing());
    }

    private FindpassActivity findPass(String phone) {
        FindpassActivity f = withCode(FindpassActivity.class, new Intent(), phone, "验证码已发送至您的手机");
        type(f, mEtOldPass, "abcdef");
        type(f, mEtRePass, "abcdef");
        return f;
    }

    @Test
    public void findPasswordThenNewOneSignsIn() {
        FindpassActivity f = findPass("13800000000");
        click(f, mTvSubmit);
        // Recovery reports success and finishes the screen; the new password then signs in user 1.
        waitForToast("找回密码成功，请前去登录");
        assertTrue(f.isFinishing());
        login("13800000000", "abcdef");
        waitForToast("登录成功！");
        assertEquals("1", userId());
    }

    @Test
    public void findPasswordChecksInOrderAndServerRefusals() {
        FindpassActivity f = start(FindpassActivity.class);
        assertEquals("请输入正确的手机号", click(f, mBtnSendCode));
        checks(f, mTvSubmit, "请输入正确的手机号", mEtPhone, "13800000000", "请输入验证码",
                mEtCode, "000000", "请输入密码", mEtOldPass, "abcde", "密码不能小于6位",
                mEtOldPass, "abcdef", "请再次输入密码", mEtRePass, "abcdeg", "两次输入的密码不一样");
        // A wrong code after every local check passes leaves user 0's stored password at its seed
        // value.
        type(f, mEtRePass, "abcdef");
        click(f, mTvSubmit);
        waitForToast("验证码错误");
        assertEquals("e14fcd72fc01736928c70c08a0328de5", user(0).get("password").getAsString());
    }
}
