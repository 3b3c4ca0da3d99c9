package com.eldadex.mall.main.tab4;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.main.tab4.personal.PersonalActivity;
import com.eldadex.mall.widget.cityPicker.wheel.WheelView;
import com.google.gson.JsonObject;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalActivity loaded() {
        signIn("1");
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        waitFor(() -> text(p, R.id.mEtName).equals("测试用户"));
        return p;
    }

    private JsonObject user1() {
        return server.db().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void loadsPicksSexAndAreaAndSaves() {
        PersonalActivity p = loaded();
        assertEquals("13800000000", text(p, R.id.mTvPhone));
        assertEquals("男", text(p, R.id.mTvSex));
        assertEquals("test1@example.com", text(p, R.id.mEtMailbox));
        assertEquals("广东省广州市天河区", text(p, R.id.mTvArea));
        assertEquals("代理商", text(p, R.id.mTvUserType));

        p.findViewById(R.id.mTvSex).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) sex.getContentView().findViewById(R.id.lstItem)).performItemClick(null, 1, 1);
        assertEquals("女", text(p, R.id.mTvSex));
        assertFalse(sex.isShowing());

        p.findViewById(R.id.mTvArea).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.mWvProvince)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.mWvDistrict)).setCurrentItem(2);
        picker.findViewById(R.id.mBtnConfirm).performClick();
        assertEquals("浙江省-杭州市-西湖区", text(p, R.id.mTvArea));

        ((EditText) p.findViewById(R.id.mEtName)).setText("新昵称");
        ((EditText) p.findViewById(R.id.mEtMailbox)).setText("new@example.com");
        p.findViewById(R.id.mLayPhone).performClick();
        assertEquals("不能修改手机号！", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.mTvEditTitle).performClick();
        waitForToast("更新成功！");
        assertTrue(p.isFinishing());
        JsonObject u = user1();
        assertEquals("新昵称", u.get("nickname").getAsString());
        assertEquals("女", u.get("sex").getAsString());
        assertEquals("new@example.com", u.get("email").getAsString());
        assertEquals("330000", u.get("province_id").getAsString());
        assertEquals("杭州市", u.get("city").getAsString());
        assertEquals("西湖区", u.get("area").getAsString());
    }

    @Test
    public void pickedAvatarIsSentAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PersonalActivity p = loaded();
        p.findViewById(R.id.mLayHead).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) pick.intent.getSerializableExtra("extra_camerasdk_parameter");
        assertTrue(info.isSingle_mode());

        File file = new File(p.getCacheDir(), "pick.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.setImage_list(new ArrayList<>(Collections.singletonList(file.getPath())));
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", info));
        waitForToast("上传头像成功！");
        String url = user1().get("head_portrait").getAsString();
        assertTrue(url, url.startsWith(server.host() + "/files/head_1_") && url.endsWith(".jpg"));
        ImageView head = (ImageView) p.findViewById(R.id.mIvHead);
        waitFor(() -> {
            int c = ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(5, 5);
            return Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16;
        });
    }

    @Test
    public void refusedPermissionsOfferSettingsAndSignedOutSaveIsRefused() {
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        p.findViewById(R.id.mLayHead).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(p).getNextStartedActivity().getAction());
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        p.onRequestPermissionsResult(shadowOf(p).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:" + p.getPackageName(), open.getDataString());

        p.findViewById(R.id.mTvEditTitle).performClick();
        waitForToast("请先登录");
        assertFalse(p.isFinishing());
    }
}
