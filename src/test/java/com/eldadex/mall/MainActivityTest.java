/*
 * Drives MainActivity under Robolectric against the server JSON held by AppTestBase. It checks tab
 * switching and the icons that mark the current tab, the cart badge and its stored count, the
 * double-back exit, the update dialog with its download and installer hand-off, and the runtime
 * permission flow. Each case is set up by editing that JSON through server.db() or server.on
 * before the activity is built. The helpers start(), icon() and setVersion() are shared by the
 * tests; setVersion() must run before start() so that the check made during setup reads the new
 * values.
 */
package com.eldadex.mall;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Builds the activity through create, start, resume and visible with setup(), then calls
     * waitFor with a condition that is already true before returning it.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        return main;
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, which tells a
     * selected tab icon such as icon_nav1_select from its plain one. A view of another type throws
     * ClassCastException.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Writes ver_code and is_must as strings into config.version of the server JSON in place. As
     * the tests use it, "2" or "3" brings up the update dialog and "1" brings up none. An is_must
     * of "1" hides the cancel button and "0" shows it.
     */
    private void setVersion(String verCode, String isMust) {
        JsonObject version = server.db().getAsJsonObject("config").getAsJsonObject("version");
        version.addProperty("ver_code", verCode);
        version.addProperty("is_must", isMust);
    }

    @Test
    public void tabsSwitchAndCartNeedsSignIn() {
        MainActivity main = start();
        // Right after start, nav1 is current and shows its selected icon.
        assertEquals("nav1", main.getTabHost().getCurrentTabTag());
        assertEquals(R.mipmap.icon_nav1_select, icon(main, R.id.lblMenu1));

        main.findViewById(R.id.mFlyMenu2).performClick();
        assertEquals("nav2", main.getTabHost().getCurrentTabTag());
        assertEquals(R.mipmap.icon_nav2_select, icon(main, R.id.lblMenu2));
        // Moving to nav2 puts nav1 back to its plain icon, so only the current tab is marked.
        assertEquals(R.mipmap.icon_nav1, icon(main, R.id.lblMenu1));
        main.findViewById(R.id.mFlyMenu4).performClick();
        assertEquals("nav4", main.getTabHost().getCurrentTabTag());

        // While signed out, the cart tab (menu 3) does not switch. It starts LoginActivity
        // instead, and nav4 stays current with the cart icon left plain.
        main.findViewById(R.id.mFlyMenu3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nav4", main.getTabHost().getCurrentTabTag());
        assertEquals(R.mipmap.icon_nav3, icon(main, R.id.lblMenu3));

        // The activity is not rebuilt after signIn, so the sign-in state is read when the click
        // happens; the same click now switches to nav3.
        signIn("1");
        main.findViewById(R.id.mFlyMenu3).performClick();
        assertEquals("nav3", main.getTabHost().getCurrentTabTag());
        assertEquals(R.mipmap.icon_nav3_select, icon(main, R.id.lblMenu3));
    }

    @Test
    public void cartBadgeFollowsTheServer() {
        // For user 1 the server counts one product in the cart, so the badge shows "1" and the
        // same value is stored through PreferencesManager.
        signIn("1");
        MainActivity main = start();
        TextView badge = main.findViewById(R.id.mTvShipCartNum);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("1", PreferencesManager.getInstance().getCarNum());

        // After switching to user 2, a second query brings a zero count. A zero count hides the
        // badge rather than showing "0", and the stored value becomes "0".
        signIn("2");
        main.getUserByIdProductNums();
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals("0", PreferencesManager.getInstance().getCarNum());
    }

    @Test
    public void signedOutBadgeHides() {
        // A count of "3" stored before start is not shown while signed out: the badge is gone and
        // the stored value is reset to "0" during start.
        PreferencesManager.getInstance().setCarNum("3");
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.mTvShipCartNum).getVisibility());
        assertEquals("0", PreferencesManager.getInstance().getCarNum());
    }

    @Test
    public void backTwiceToLeave() {
        MainActivity main = start();
        // The first back press only shows the "press again" toast and keeps the activity. The
        // second press, sent as a down and an up event straight after the first, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionDownloadsAndHandsItToTheInstaller() throws Exception {
        // A server version of "2" with is_must "0" gives an update that can be declined.
        setVersion("2", "0");
        // The download is written to /sdcard/fuzhuang/fuzhuang.apk, so its folder is made first.
        new File("/sdcard/fuzhuang").mkdirs();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The installed package and the archive at the download path are given the same Signature,
        // so a check comparing them finds a match. setCanRequestPackageInstalls(true) lets the
        // flow go on to the installer.
        Signature signature = new Signature("0102");
        shadowOf(pm).getInternalMutablePackageInfo("com.eldadex.mall").signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.eldadex.mall";
        archive.signatures = new Signature[]{signature};
        shadowOf(pm).setPackageArchiveInfo("/sdcard/fuzhuang/fuzhuang.apk", archive);
        shadowOf(pm).setCanRequestPackageInstalls(true);

        MainActivity main = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is built from ver_code, for example "2" becomes "新版本：v2". The cancel button is
        // visible because is_must is "0".
        assertEquals("新版本：v2", ((TextView) dialog.findViewById(R.id.mTvDialogTitle)).getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化购物体验", ((TextView) dialog.findViewById(R.id.mTvDialogContent)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mBtnDialogCancel).getVisibility());

        dialog.findViewById(R.id.mBtnDialogConfirm).performClick();
        // Confirming downloads the package, starts the installer, and then the process is killed,
        // so wasKilled on this pid marks the end of the hand-off. The installer intent must be
        // ACTION_VIEW on a URI from the fileprovider authority with the APK MIME type. The file
        // must hold the bytes served for version 2.
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.eldadex.mall.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("mall update package 2", new String(java.nio.file.Files.readAllBytes(new File("/sdcard/fuzhuang/fuzhuang.apk").toPath())));
    }

    @Test
    public void forcedUpdateCanBeTakenAgainAfterCancelOrFailure() throws Exception {
        // A forced update while installs are not allowed: a download that completes ends in a
        // permission toast instead of the installer.
        setVersion("2", "1");
        new File("/sdcard/fuzhuang").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Confirm opens a download dialog over the notice, and its buttonCancel stops that
        // download.
        notice.findViewById(R.id.mBtnDialogConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        // the cancelled download's thread ends before the update is taken again
        Thread.sleep(1000);
        waitFor(() -> true);
        assertTrue(notice.isShowing());

        // taken again, it downloads to the end: installing needs a permission not given here
        notice.findViewById(R.id.mBtnDialogConfirm).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor(() -> !download.isShowing());
        // The second download runs to the end, closes its dialog and reports that installing is
        // not permitted.
        assertEquals("您需要允许九厢车安装未知应用", ShadowToast.getTextOfLatestToast());

        // a failed download closes its dialog and says so; the notice stays to try again
        server.stop();
        notice.findViewById(R.id.mBtnDialogConfirm).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        waitFor(() -> !failed.isShowing());
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isShowing());
    }

    @Test
    public void updateRules() {
        // a forced update has no cancel
        setVersion("3", "1");
        // The controller is kept here instead of using start(), so that this activity can be torn
        // down before the next cases build their own.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDialogCancel).getVisibility());
        controller.pause().stop().destroy();

        // an equal version offers nothing
        ShadowDialog.reset();
        setVersion("1", "0");
        start();
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // an answer of another shape (an empty list) offers nothing and is told
        server.on("getAndroid", r -> new JsonArray());
        start();
        // String.valueOf turns a missing toast into "null", so contains does not throw while the
        // wait polls.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("BEGIN_ARRAY"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionsAskedAndRefused() {
        MainActivity main = start();
        // The activity asks for its permissions at start, and the third one asked for is CAMERA.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[2]);

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // -1 is PackageManager.PERMISSION_DENIED, so all three are refused. When a rationale may
        // still be shown, the result is only a toast.
        main.onRequestPermissionsResult(0, asked, new int[]{-1, -1, -1});
        assertEquals("你拒绝了权限，该功能不可用", ShadowToast.getTextOfLatestToast());

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // When no rationale may be shown, the refusal opens an AlertDialog instead. Its positive
        // button opens this app's details page in Settings.
        main.onRequestPermissionsResult(0, asked, new int[]{-1, -1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // Earlier started activities are dropped so that getNextStartedActivity below returns the
        // Settings intent.
        shadowOf(main).clearNextStartedActivities();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.eldadex.mall", intent.getData().toString());
    }
}
