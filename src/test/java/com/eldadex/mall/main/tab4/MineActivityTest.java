package com.eldadex.mall.main.tab4;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsActivity;
import com.eldadex.mall.main.tab4.address.AddressActivity;
import com.eldadex.mall.main.tab4.changePass.ChangePassActivity;
import com.eldadex.mall.main.tab4.integral.IntegralActivity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.main.tab4.personal.PersonalActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.main.user.register.RegisterActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.web.MyWebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineActivityTest extends AppTestBase {

    private static MineActivity mine() {
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and answers the activity it started. */
    private static Intent open(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The user MineActivity loaded in onResume (invite and join popups read it). */
    private static boolean userLoaded(MineActivity mine) {
        try {
            java.lang.reflect.Field f = MineActivity.class.getDeclaredField("mEntity");
            f.setAccessible(true);
            return f.get(mine) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void signedOutShowsSignInEntry() {
        MineActivity mine = mine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mLayUnLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mLayLogin).getVisibility());
        waitFor(() -> text(mine.getWindow().getDecorView(), R.id.mTvPhone).equals("400-800-1234"));
        assertOpens(LoginActivity.class, open(mine, R.id.mTvLogin));
        assertOpens(LoginActivity.class, open(mine, R.id.mLayUnLogin));
        Intent reg = open(mine, R.id.mTvRegister);
        assertOpens(RegisterActivity.class, reg);
        assertTrue(reg.getBooleanExtra("isMain", false));
        Intent web = open(mine, R.id.mTvAgreement);
        assertOpens(MyWebViewActivity.class, web);
        assertEquals("用户协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/h5/index/infomation.html?id=28"));
    }

    @Test
    public void signedInShowsUserGoldAndOrderCounts() throws Exception {
        signIn("1");
        MineActivity mine = mine();
        View root = mine.getWindow().getDecorView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mLayLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mLayUnLogin).getVisibility());
        waitFor(() -> text(root, R.id.mTvName).equals("测试用户"));
        assertEquals("120 金币", text(root, R.id.mTvIntegral));
        // Seed orders of user 1: one awaiting receipt (status 3), one completed (status 5).
        int[] badges = {R.id.mTvMsg1, R.id.mTvMsg2, R.id.mTvMsg3, R.id.mTvMsg4, R.id.mTvMsg5};
        String[] counts = {"0", "0", "1", "1", "0"};
        for (int i = 0; i < 5; i++) {
            assertEquals(counts[i], text(root, badges[i]));
            assertEquals(counts[i].equals("0") ? View.GONE : View.VISIBLE, mine.findViewById(badges[i]).getVisibility());
        }
        ImageView head = (ImageView) mine.findViewById(R.id.mIvHead);
        int avatar;
        try (InputStream in = new URL(server.host() + "/files/head1.png").openStream()) {
            avatar = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(5, 5) == avatar);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn("1");
        PreferencesManager.getInstance().setPhone("400-800-1234");
        MineActivity mine = mine();
        int[] orders = {R.id.mLayOrder, R.id.mFly1, R.id.mFly2, R.id.mFly3, R.id.mFly4, R.id.mFly5};
        for (int i = 0; i < orders.length; i++) {
            Intent o = open(mine, orders[i]);
            assertOpens(OrderActivity.class, o);
            assertEquals(i, o.getIntExtra("index", -1));
        }
        assertOpens(BonusPoolsActivity.class, open(mine, R.id.mLay1));
        assertOpens(AddressActivity.class, open(mine, R.id.mLay3));
        assertOpens(ChangePassActivity.class, open(mine, R.id.mLay4));
        assertOpens(PersonalActivity.class, open(mine, R.id.mIvSetting));
        assertOpens(PersonalActivity.class, open(mine, R.id.mLayHead));
        assertOpens(IntegralActivity.class, open(mine, R.id.mTvIntegral));

        for (int id : new int[]{R.id.mLay5, R.id.mLayPhone}) {
            mine.findViewById(id).performClick();
            Dialog service = ShadowDialog.getLatestDialog();
            assertTrue(service instanceof ServiceDialog && service.isShowing());
            assertEquals("400-800-1234", text(service.getWindow().getDecorView(), R.id.mTvPhone));
        }
        Dialog service = ShadowDialog.getLatestDialog();
        service.findViewById(R.id.mIvCall).performClick();
        assertFalse(service.isShowing());
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void invitePopupCopiesAndSharesJoinPopupSharesQrCode() {
        signIn("1");
        MineActivity mine = mine();
        waitFor(() -> userLoaded(mine));
        mine.findViewById(R.id.mLay2).performClick();
        PopupWindow invite = popup();
        assertTrue(invite.isShowing());
        assertEquals("我的邀请id：13800000000", text(invite.getContentView(), R.id.mTvInvite_id));
        invite.getContentView().findViewById(R.id.mLayCopy).performClick();
        assertEquals("已经复制到剪贴板！", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isShowing());
        ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请你来商城一起赚\n注册即送金币，好货低价分享\n" + server.host() + "/h5/invite.html?uid=1",
                cm.getPrimaryClip().getItemAt(0).getText().toString());

        mine.findViewById(R.id.mLay2).performClick();
        invite.getContentView().findViewById(R.id.mLayWeChat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(server.host() + "/h5/invite.html?uid=1", web.getUrl());
        assertEquals("邀请你来商城一起赚", web.getTitle());
        assertFalse(invite.isShowing());

        mine.findViewById(R.id.mLay6).performClick();
        PopupWindow join = popup();
        assertTrue(join.isShowing());
        assertEquals("mall_service", text(join.getContentView(), R.id.mTvWeChat_Text));
        join.getContentView().findViewById(R.id.mLayWeChatCode).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(server.host() + "/files/service_qr.png", ((UMImage) ShareAction.last.getMedia()).getUrl());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(join.isShowing());
    }

    @Test
    public void signOutAsksClearsTheUserAndOpensLogin() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineActivity mine = mine();
        mine.findViewById(R.id.mBtnExit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", text(ask.getWindow().getDecorView(), R.id.mTvDialogContent));
        ask.findViewById(R.id.mBtnDialogCancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals("1", PreferencesManager.getInstance().getAppUserID());

        mine.findViewById(R.id.mBtnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDialogConfirm).performClick();
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
        assertFalse(PreferencesManager.getInstance().getIsFirst());
        assertTrue(main.isFinishing());
        assertOpens(LoginActivity.class, shadowOf(mine).getNextStartedActivity());
    }
}
