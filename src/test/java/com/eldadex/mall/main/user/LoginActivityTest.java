package com.eldadex.mall.main.user;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.main.user.findpass.FindpassActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.web.MyWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the toast it shows at once. */
    static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static LoginActivity signInWith(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEtPhone, phone);
        type(login, R.id.mEtPassWord, password);
        click(login, R.id.mBtnLogin);
        return login;
    }

    @Test
    public void phoneLoginStoresUserAndOpensShell() {
        LoginActivity login = signInWith("13800000000", "123456");
        waitForToast("登录成功！");
        PreferencesManager p = PreferencesManager.getInstance();
        assertEquals("1", p.getAppUserID());
        assertEquals("2", p.getUserType());
        assertEquals("测试用户", p.getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartySignInReportsItsError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.mLayWechat, R.id.mLayQQ, R.id.mLaySina}) {
            assertEquals("失败：第三方登录不可用", click(login, id));
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
    }

    @Test
    public void linksOpenRegisterFindPassAndAgreements() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.mTvRegister);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(login, R.id.mTvFindPass);
        assertEquals(FindpassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.mTvPrivacy);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/index/infomation.html?id=42"));
    }

    @Test
    public void checksInOrderWrongPasswordAndBackTwice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入正确的手机号", click(login, R.id.mBtnLogin));
        type(login, R.id.mEtPhone, "2380000000");
        assertEquals("请输入正确的手机号", click(login, R.id.mBtnLogin));
        type(login, R.id.mEtPhone, "13800000000");
        assertEquals("请输入密码", click(login, R.id.mBtnLogin));
        type(login, R.id.mEtPassWord, "12345");
        assertEquals("密码不能小于6位", click(login, R.id.mBtnLogin));
        type(login, R.id.mEtPassWord, "654321");
        click(login, R.id.mBtnLogin);
        waitForToast("密码错误");
        type(login, R.id.mEtPhone, "13700000000");
        click(login, R.id.mBtnLogin);
        waitForToast("该手机号未注册");
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login, R.id.mIvShowCode);
        assertFalse(((TextView) login.findViewById(R.id.mEtPassWord)).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.mIvShowCode);
        assertTrue(((TextView) login.findViewById(R.id.mEtPassWord)).getTransformationMethod() instanceof PasswordTransformationMethod);

        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
