/*
 * These Robolectric tests cover the Mine tab and the screens it opens, run against a local test
 * server whose JSON tables they seed and read back. A test signs in as user 1 or stays signed out,
 * starts a screen, clicks views by id, then checks the intents started, the dialogs or popups
 * shown, the toasts, and the rows the server stored. The helpers at the top read view visibility,
 * take the next started intent, read a bitmap pixel, lay out a list so its load-more row binds,
 * and read private fields by reflection. Many checks go through waitFor, because screen data
 * arrives from the server asynchronously.
 */
package com.eldadex.mall.main.tab4;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.MainActivity;
import com.eldadex.mall.entitys.IntegraEntity;
import com.eldadex.mall.main.tab1.bonusPools.BonusPoolsActivity;
import com.eldadex.mall.main.tab4.address.AddressActivity;
import com.eldadex.mall.main.tab4.address.addsite.AddSiteActivity;
import com.eldadex.mall.main.tab4.changePass.ChangePassActivity;
import com.eldadex.mall.main.tab4.integral.IntegralActivity;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.main.tab4.personal.PersonalActivity;
import com.eldadex.mall.main.user.login.LoginActivity;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.widget.cityPicker.wheel.WheelView;
import com.google.gson.*;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.*;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.*;

import static com.eldadex.mall.R.id.*;
import static com.eldadex.mall.main.user.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens it opens: profile, addresses, change password, gold list. */
public class MineTest extends AppTestBase {
    /**
     * The four permissions the avatar picker needs. The refused-permission test answers with four
     * -1 results, one per entry, in this order.
     */
    private static final String[] CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /**
     * Returns the visibility constant, such as View.VISIBLE or View.GONE, so it can be compared
     * directly in asserts. A missing id throws NullPointerException.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Each call takes one intent off the shadow's started-activity queue. The loops below must
     * therefore pair one click with one start. If the click started nothing, this returns null and
     * a chained screen() call throws.
     */
    private static Intent open(Activity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The class name of the explicit component, which tests compare against Class.getName().
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Reads the pixel at (5,5) of the drawable's bitmap. The cast fails if the view holds any
     * drawable other than a BitmapDrawable.
     */
    private static int pixel(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /** Lays the list out in full, which also shows its load-more row. */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(mRecyclerView);
        // An exact 1080x9000 measure leaves room for every row plus the footer, so laying out
        // binds the load-more row and the adapter asks for the next page. Calling this again after
        // a page arrives binds the footer again.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv;
    }

    private static List<?> rows(Activity a) {
        // Reads the adapter's data list, so the count covers loaded records only and not the
        // load-more footer.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(mRecyclerView)).getAdapter()).getData();
    }

    private static View row(Activity a, int position, int id) {
        // Finds the view by id inside the item view that row(RecyclerView, int) returns for that
        // position.
        return row((RecyclerView) a.findViewById(mRecyclerView), position).findViewById(id);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * raises NoSuchFieldException. Any reflection failure becomes an AssertionError, which fails
     * the test without a throws clause.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View dialog(int id) {
        // Uses the most recently created dialog, so this reads a stale dialog if the preceding
        // click opened none.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String user1(String key) {
        // Reads one column of the users row whose user_id is "1".
        return s(find("users", "user_id", "1"), key);
    }

    private JsonArray addresses() {
        // The server's addresses table. The paging test appends to it before the screen starts,
        // and the delete test reads its size after deleting, so the server sees changes made to
        // it.
        return server.db().getAsJsonArray("addresses");
    }

    private String address(int i, String key) {
        // Selects an address by its position in the table, not by its id.
        return addresses().get(i).getAsJsonObject().get(key).getAsString();
    }


    @Test
    public void mineSignedOutShowsSignInEntryAndEachEntryOpensItsScreen() {
        MineActivity mine = start(MineActivity.class);
        assertEquals(View.VISIBLE, shown(mine, mLayUnLogin));
        assertEquals(View.GONE, shown(mine, mLayLogin));
        // The service phone arrives asynchronously, so the test waits for it before clicking.
        waitFor(() -> text(mine, mTvPhone).equals("400-800-1234"));
        assertEquals(LoginActivity.class.getName(), screen(open(mine, mTvLogin)));
        assertEquals(LoginActivity.class.getName(), screen(open(mine, mLayUnLogin)));
        // The register entry must put isMain=true; the false default makes a missing extra fail
        // the assert.
        assertTrue(open(mine, mTvRegister).getBooleanExtra("isMain", false));
        PreferencesManager.getInstance().setPhone("400-800-1234");
        int[] orders = {mLayOrder, mFly1, mFly2, mFly3, mFly4, mFly5};
        // Joins class name and index so one assert checks both; for example, the fourth entry must
        // give OrderActivity's name followed by "3".
        for (int i = 0; i < orders.length; i++) {
            Intent o = open(mine, orders[i]);
            assertEquals(OrderActivity.class.getName() + i, screen(o) + o.getIntExtra("index", -1));
        }
        // Pairs of view id and expected screen. While signed out, both the invite entry and the
        // join entry lead to LoginActivity.
        Object[] entries = {mLay2, LoginActivity.class, mLay6, LoginActivity.class, mLay1, BonusPoolsActivity.class, mLay3, AddressActivity.class, mLay4, ChangePassActivity.class,
                mIvSetting, PersonalActivity.class, mLayHead, PersonalActivity.class, mTvIntegral, IntegralActivity.class};
        // Steps by two, reading the id at i and its screen at i + 1.
        for (int i = 0; i < entries.length; i += 2) {
            assertEquals(((Class<?>) entries[i + 1]).getName(), screen(open(mine, (Integer) entries[i])));
        }
        // Both phone entries open a call dialog that shows the same number.
        for (int id : new int[]{mLayPhone, mLay5}) {
            click(mine, id);
            assertEquals("400-800-1234", ((TextView) dialog(mTvPhone)).getText().toString());
        }
        // The call button must close its dialog and start ACTION_DIAL with a tel: URI for the
        // shown number.
        dialog(mIvCall).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void mineSignedInShowsUserAvatarGoldAndOrderCounts() throws Exception {
        signIn("1");
        MineActivity mine = start(MineActivity.class);
        assertEquals(View.GONE, shown(mine, mLayUnLogin));
        // The nickname is used as the sign that the user reply has been bound.
        waitFor(() -> text(mine, mTvName).equals("测试用户"));
        assertEquals("120 金币", text(mine, mTvIntegral));
        // The seed gives user 1 an order awaiting receipt and a completed one.
        int[] badges = {mTvMsg1, mTvMsg2, mTvMsg3, mTvMsg4, mTvMsg5};
        // Expected badge texts, in the same order as the badges. A badge whose count is "0" must
        // be GONE and any other must be VISIBLE.
        String[] counts = {"0", "0", "1", "1", "0"};
        for (int i = 0; i < 5; i++) {
            assertEquals(counts[i], text(mine, badges[i]));
            assertEquals(counts[i].equals("0") ? View.GONE : View.VISIBLE, shown(mine, badges[i]));
        }
        // Downloads the avatar from the server and waits until the head view shows it. The source
        // pixel is read at (0,0) but the view pixel at (5,5), so the check expects both points to
        // share a colour.
        try (InputStream in = new URL(server.host() + "/files/head1.png").openStream()) {
            int avatar = BitmapFactory.decodeStream(in).getPixel(0, 0);
            waitFor(() -> pixel((ImageView) mine.findViewById(mIvHead)) == avatar);
        }
    }

    @Test
    public void mineInvitePopupCopiesAndSharesJoinPopupSharesQrCode() {
        signIn("1");
        MineActivity mine = start(MineActivity.class);
        // The invite and join entries need the loaded user, which this private field holds, as the
        // next test shows.
        waitFor(() -> field(mine, "mEntity") != null);
        String invite = server.host() + "/h5/invite.html?uid=1";
        click(mine, mLay2);
        View pop = popup();
        assertEquals("我的邀请id：13800000000", text(pop, mTvInvite_id));
        pop.findViewById(mLayCopy).performClick();
        assertEquals("已经复制到剪贴板！", ShadowToast.getTextOfLatestToast());
        // Copying puts the invite text and the invite URL on the clipboard, separated by newlines.
        assertEquals("邀请你来商城一起赚\n注册即送金币，好货低价分享\n" + invite, clip());
        // The popup is opened again, and the view taken from the first opening is clicked.
        click(mine, mLay2);
        pop.findViewById(mLayWeChat).performClick();
        // ShareAction.last holds the most recent share; it must target WeChat with the invite URL
        // as web media.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(invite, ((UMWeb) ShareAction.last.getMedia()).getUrl());
        // Sharing must close the popup.
        assertNull(popup());

        click(mine, mLay6);
        View join = popup();
        assertEquals("mall_service", text(join, mTvWeChat_Text));
        join.findViewById(mLayWeChatCode).performClick();
        // The join popup shares the service QR image from the server. The test expects the
        // share-failure toast afterwards.
        assertEquals(server.host() + "/files/service_qr.png", ((UMImage) ShareAction.last.getMedia()).getUrl());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }

    @Test
    public void mineInviteAndJoinOpenNothingWhileTheUserIsNotLoaded() {
        signIn("1");
        // Taking the server offline means the user never loads, so neither click may open a popup.
        // The test turns it back online at the end.
        online(false);
        MineActivity mine = start(MineActivity.class);
        click(mine, mLay2);
        click(mine, mLay6);
        assertNull(popup());
        online(true);
    }

    @Test
    public void mineSignOutAsksClearsTheUserAndOpensLogin() {
        signIn("1");
        // MainActivity is started so the test can check that sign-out finishes it.
        MainActivity main = start(MainActivity.class);
        MineActivity mine = start(MineActivity.class);
        click(mine, mBtnExit);
        assertEquals("是否退出登录？", ((TextView) dialog(mTvDialogContent)).getText().toString());
        // Cancelling must keep the stored user id.
        dialog(mBtnDialogCancel).performClick();
        assertEquals("1", PreferencesManager.getInstance().getAppUserID());
        click(mine, mBtnExit);
        dialog(mBtnDialogConfirm).performClick();
        // Confirming leaves an empty user id, finishes the main screen and opens login.
        assertEquals("", PreferencesManager.getInstance().getAppUserID());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(mine).getNextStartedActivity()));
    }


    /**
     * Signs in as user 1, opens the profile, and returns once the nickname field is filled.
     */
    private PersonalActivity profile() {
        signIn("1");
        PersonalActivity p = start(PersonalActivity.class);
        waitFor(() -> text(p, mEtName).equals("测试用户"));
        return p;
    }

    @Test
    public void profileLoadsPicksSexAndAreaAndSaves() {
        PersonalActivity p = profile();
        // One joined string checks phone, sex, email, area and user type together.
        assertEquals("13800000000 男 test1@example.com 广东省广州市天河区 代理商", text(p, mTvPhone) + " " + text(p, mTvSex)
                + " " + text(p, mEtMailbox) + " " + text(p, mTvArea) + " " + text(p, mTvUserType));
        click(p, mTvSex);
        View sex = popup();
        ListView items = sex.findViewById(lstItem);
        // Checks the popup title and the label of item 1, built through the adapter's getView.
        assertEquals("请选择性别 女", text(sex, textViewTitle) + " " + text(items.getAdapter().getView(1, null, items), lblText));
        // Position 1 picks the second option, and the popup must close after the pick.
        items.performItemClick(null, 1, 1);
        assertEquals("女", text(p, mTvSex));
        assertNull(popup());
        click(p, mTvSex);
        // Tapping the background closes the popup without changing the choice.
        popup().findViewById(layBackground).performClick();
        assertNull(popup());
        click(p, mTvArea);
        ((WheelView) dialog(mWvProvince)).setCurrentItem(1);
        ((WheelView) dialog(mWvDistrict)).setCurrentItem(2);
        dialog(mBtnConfirm).performClick();
        assertEquals("浙江省-杭州市-西湖区", text(p, mTvArea));
        type(p, mEtName, "新昵称");
        // Here click returns the message that is compared; the phone number cannot be edited.
        assertEquals("不能修改手机号！", click(p, mLayPhone));
        // The title action saves the profile. On success it toasts and finishes the screen.
        click(p, mTvEditTitle);
        waitForToast("更新成功！");
        assertTrue(p.isFinishing());
        // The server stores both ids and names for the chosen city and district, along with the
        // new nickname and sex.
        assertEquals("新昵称 女 330000 杭州市 330106 西湖区", user1("nickname") + " " + user1("sex") + " "
                + user1("province_id") + " " + user1("city") + " " + user1("area_id") + " " + user1("area"));
    }

    @Test
    public void profileAvatarIsPickedSentAndShown() throws Exception {
        // Granting the permissions up front lets the head click open the picker directly, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        PersonalActivity p = profile();
        click(p, mLayHead);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), screen(pick.intent));
        // The picker's parameters travel as a serializable extra and must ask for a single image.
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) pick.intent.getSerializableExtra("extra_camerasdk_parameter");
        assertTrue(info.isSingle_mode());
        // Writes a solid red 40x40 PNG into the cache directory to stand as the picked photo.
        File file = new File(p.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.setImage_list(new ArrayList<>(Arrays.asList(file.getPath())));
        // Sends the parameters back, now holding the file path, as the picker's OK result.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", info));
        waitForToast("上传头像成功！");
        // The uploaded avatar's URL is stored under the server's files path with a user-1 prefix.
        assertTrue(user1("head_portrait").startsWith(server.host() + "/files/head_1_"));
        ImageView head = (ImageView) p.findViewById(mIvHead);
        // Lossy decoding and scaling can shift channels slightly, so red only needs to be above
        // 240 and green plus blue below 30.
        waitFor(() -> Color.red(pixel(head)) > 240 && Color.green(pixel(head)) + Color.blue(pixel(head)) < 30);
    }

    @Test
    public void profileLeftBeforeTheAvatarReplyComes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        signIn("1");
        // An ActivityController is kept so the lifecycle can be driven to destroy before the
        // upload reply arrives.
        ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity p = c.get();
        click(p, mLayHead);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) pick.intent.getSerializableExtra("extra_camerasdk_parameter");
        File file = new File(p.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.setImage_list(new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", info));
        // The screen is destroyed while the upload is still in flight.
        c.pause().stop().destroy();
        // The upload must still reach the server after the screen is gone.
        waitFor(() -> user1("head_portrait").startsWith(server.host() + "/files/head_1_"));
        // Waits another 500 ms so that a reply landing on the destroyed screen happens inside this
        // test.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void profileRefusedPermissionsOpenNoPickerSignedOutSaveIsRefused() {
        PersonalActivity p = start(PersonalActivity.class);
        click(p, mLayHead);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(p).getNextStartedActivity().getAction());
        // Denies all four permissions. The screen must then show an alert and start no picker.
        p.onRequestPermissionsResult(shadowOf(p).getLastRequestedPermission().requestCode, CAMERA, new int[]{-1, -1, -1, -1});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(p).getNextStartedActivity());
        // Saving while signed out must toast the sign-in message and keep the screen open.
        click(p, mTvEditTitle);
        waitForToast("请先登录");
        assertFalse(p.isFinishing());
    }


    /**
     * Signs in and waits until at least one address row has loaded.
     */
    private AddressActivity addresses(Intent intent) {
        signIn("1");
        AddressActivity a = start(AddressActivity.class, intent);
        waitFor(() -> rows(a).size() > 0);
        return a;
    }

    @Test
    public void addressAddedWithEachCheckThenMadeDefault() {
        AddressActivity a = addresses(new Intent());
        click(a, mTvAddAddress);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        AddSiteActivity add = start(AddSiteActivity.class, req.intent);
        // The arguments alternate: the message expected on submit, then a field id and value to
        // fill before the next submit. The last message is the one expected after all the listed
        // fields are filled.
        checks(add, mBtnSubmit, "请输入姓名", mEtRealName, "李四", "请输入手机号码", mEtPhone, "13900000000", "请选择地区");
        click(add, mTvProvince);
        // Confirming the wheel without moving it picks its first province, city and district.
        dialog(mBtnConfirm).performClick();
        assertEquals("广东省-广州市-越秀区", text(add, mTvProvince));
        assertEquals("请输入详细地址", click(add, mBtnSubmit));
        type(add, mEtAddress, "中山路8号");
        click(add, mLaySelect);
        click(add, mBtnSubmit);
        waitForToast("新增成功！");
        // The new address is stored at index 1 and is not the default.
        assertEquals("越秀区 0", address(1, "area") + " " + address(1, "is_default"));

        // Passes the edit screen's result back to the list, which then reloads to two rows.
        shadowOf(a).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows(a).size() == 2);
        assertEquals("广东省广州市越秀区中山路8号", ((TextView) row(a, 1, mTvAddress)).getText().toString());
        // Making row 1 the default must clear the flag on row 0 and swap the two row labels.
        row(a, 1, mIvDefault).performClick();
        waitForToast("编辑成功！");
        assertEquals("1 0", address(1, "is_default") + " " + address(0, "is_default"));
        assertEquals("设为默认 默认地址", ((TextView) row(a, 0, mTvDefault)).getText() + " " + ((TextView) row(a, 1, mTvDefault)).getText());
    }

    @Test
    public void addressEditedThenDeletedAfterConfirming() {
        AddressActivity a = addresses(new Intent());
        row(a, 0, mTvEdit).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        AddSiteActivity edit = start(AddSiteActivity.class, req.intent);
        waitFor(() -> text(edit, mEtRealName).equals("张三"));
        assertEquals("广东省广州市天河区", text(edit, mTvProvince));
        type(edit, mEtAddress, "体育西路1号");
        click(edit, mBtnSubmit);
        waitForToast("编辑成功！");
        assertEquals("体育西路1号 1", address(0, "address") + " " + address(0, "is_default"));
        // Passing the result back makes the list reload and show the edited street.
        shadowOf(a).receiveResult(req.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> ((TextView) row(a, 0, mTvAddress)).getText().toString().endsWith("体育西路1号"));

        row(a, 0, mTvDel).performClick();
        // Cancelling the delete dialog must leave the address on the server.
        dialog(mBtnDialogCancel).performClick();
        assertEquals(1, addresses().size());
        row(a, 0, mTvDel).performClick();
        dialog(mBtnDialogConfirm).performClick();
        waitForToast("删除成功");
        waitFor(() -> rows(a).isEmpty());
        assertEquals(0, addresses().size());
    }

    @Test
    public void addressListIsPagedByTen() {
        // Copies address 0 eleven times with ids 2 to 12 and no default flag, for twelve addresses
        // in all.
        for (int i = 2; i <= 12; i++) {
            JsonObject copy = addresses().get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(i));
            copy.addProperty("is_default", "0");
            addresses().add(copy);
        }
        signIn("1");
        AddressActivity a = start(AddressActivity.class);
        // The first page holds ten. Laying out binds the load-more row, which fetches the last
        // two.
        waitFor(() -> rows(a).size() == 10);
        list(a);
        waitFor(() -> rows(a).size() == 12);
        // A second layout once every row is loaded must not add rows. The empty waitFor gives any
        // extra request time to finish before the count is checked.
        list(a);
        waitFor(() -> true);
        assertEquals(12, rows(a).size());
    }

    @Test
    public void addressSelectModeHandsTheTappedOneBackToSettlement() {
        // Select mode changes the title and hides each row's bottom bar. Tapping a row finishes
        // with OK and returns the address fields as extras.
        AddressActivity a = addresses(new Intent().putExtra("isSelect", true));
        assertEquals("选择收货地址", text(a, mTvTitle));
        assertEquals(View.GONE, row(a, 0, mLayBottom).getVisibility());
        row(a, 0, mLayout).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals("1 张三 13800000000 广东省广州市天河区天河路100号", back.getStringExtra("id") + " " + back.getStringExtra("name")
                + " " + back.getStringExtra("phone") + " " + back.getStringExtra("address"));
    }


    /**
     * Fills old, new and repeated password, then submits. It does not sign in, so each caller
     * signs in first.
     */
    private static ChangePassActivity changePass(String old, String pass, String again) {
        ChangePassActivity c = start(ChangePassActivity.class);
        type(c, mEtOldPass, old);
        type(c, mEtNewPass, pass);
        type(c, mEtReNewPass, again);
        click(c, mBtnSubmit);
        return c;
    }

    @Test
    public void changedPasswordThenSignsIn() {
        signIn("1");
        ChangePassActivity c = changePass("123456", "abcdef", "abcdef");
        waitForToast("修改成功!");
        assertTrue(c.isFinishing());
        // signIn is given an empty id before logging in again with the new password.
        signIn("");
        login("13800000000", "abcdef");
        waitForToast("登录成功！");
        assertEquals("1", PreferencesManager.getInstance().getAppUserID());
    }

    @Test
    public void changePasswordChecksInOrderAndOldOneMustMatch() {
        signIn("1");
        checks(start(ChangePassActivity.class), mBtnSubmit, "请输入原密码", mEtOldPass, "123456", "请输入新密码",
                mEtNewPass, "abcde", "密码不能小于6位", mEtNewPass, "abcdef", "两次输入的密码不一致");
        ChangePassActivity c = changePass("654321", "abcdef", "abcdef");
        waitForToast("原密码错误");
        assertFalse(c.isFinishing());
        // A wrong old password must leave user 1's stored password field at this exact value.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", user1("password"));
    }


    @SuppressWarnings("unchecked")
    private static List<IntegraEntity.DatalistBean> gold(Activity a) {
        return (List<IntegraEntity.DatalistBean>) rows(a);
    }

    @Test
    public void goldListShowsTotalAndPagedRecords() {
        signIn("1");
        JsonArray profits = server.db().getAsJsonArray("profits");
        // Adds fifteen copies of profit record 4, dated days 10 to 24.
        for (int day = 10; day < 25; day++) {
            JsonObject r = profits.get(4).getAsJsonObject().deepCopy();
            r.addProperty("id", "p" + day);
            r.addProperty("title", "签到" + day);
            r.addProperty("add_time", "2024-07-" + day + " 08:00:00");
            profits.add(r);
        }
        IntegralActivity a = start(IntegralActivity.class);
        waitFor(() -> gold(a).size() == 15);
        // The first page holds 15 records, newest first, so the day-24 record is at index 0.
        assertEquals("120 签到24", text(a, mTvIntegral) + " " + gold(a).get(0).getTitle());
        list(a);
        // Laying out loads the next page, bringing the list to 17 rows, with the 100-gold
        // registration record last.
        waitFor(() -> gold(a).size() == 17);
        assertEquals("注册赠送 100", gold(a).get(16).getTitle() + " " + gold(a).get(16).getCredits());
    }

    @Test
    public void signedOutListsFailAndShowNoData() {
        IntegralActivity a = start(IntegralActivity.class);
        AddressActivity b = start(AddressActivity.class);
        // Signed out, both lists must fail into their no-data layouts, and the gold total shows
        // "0".
        waitFor(() -> shown(a, layNoData) == View.VISIBLE && shown(b, layNoData) == View.VISIBLE);
        assertEquals("0", text(a, mTvIntegral));
        assertTrue(gold(a).isEmpty() && rows(b).isEmpty());
    }
}
