/*
 * Sets up the app's main screen: a four-tab host (home, dynamic feed, cart, mine), each tab
 * running its own activity from a prepared Intent, with custom ImageView icons swapped to show
 * which tab is selected. On creation it starts the storage and camera permission check, registers
 * itself in ActivityStack and publishes itself through the static instance field. Each resume
 * refreshes the cart-count badge, either from the server when a user ID is stored or by resetting
 * it to zero, and starts an update check. The back key needs two presses within two seconds to
 * leave the screen.
 */
package com.eldadex.mall;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.eldadex.mall.app.App;
import com.eldadex.mall.handler.ApkUpdateService;
import com.eldadex.mall.handler.BaseHandler;
import com.eldadex.mall.main.tab1.HomePageActivity;
import com.eldadex.mall.main.tab2.dynamic.DynamicActivity;
import com.eldadex.mall.main.tab3.ShopCarActivity;
import com.eldadex.mall.main.tab4.MineActivity;
import com.eldadex.mall.mvp.utils.ActivityStack;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated permission methods below are reached through MainActivityPermissionsDispatcher,
 * which checks and requests the three permissions and routes each outcome back to one of them.
 */
@RuntimePermissions
public class MainActivity extends TabActivity implements View.OnClickListener {
    /**
     * Assigned in setupIntent from getTabHost; prepareView and every tab switch rely on it being
     * set first.
     */
    private TabHost mTabHost;

    private ImageView mIvNav1;
    private ImageView mIvNav2;
    private ImageView mIvNav3;
    private ImageView mIvNav4;
    /**
     * Badge over the cart tab; changeCarNum shows it only for counts above zero.
     */
    private TextView mTvShipCartNum;

    private Intent mNav1Intent;
    private Intent mNav2Intent;
    private Intent mNav3Intent;
    private Intent mNav4Intent;
    /**
     * These tags link each tab added in setupIntent to the setCurrentTabByTag calls that switch to
     * it.
     */
    private String TAB_TAG_NAV1 = "nav1";
    private String TAB_TAG_NAV2 = "nav2";
    private String TAB_TAG_NAV3 = "nav3";
    private String TAB_TAG_NAV4 = "nav4";
    /**
     * View id of the last selected tab; onClick compares against it to ignore a tap on the tab
     * already shown.
     */
    private int mCurTabId = R.id.lblMenu1;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private long mExitTime;
    /**
     * Public static handle to this activity, set in onCreate and set back to null in finish.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When a permission is missing the answer arrives later through
        // onRequestPermissionsResult; the tab setup below does not wait for it.
        MainActivityPermissionsDispatcher.allowPermissionWithPermissionCheck(this);
        ActivityStack.addActivity(this);
        instance = this;

        // Order matters: the intents must exist before setupIntent wraps them in tab specs, and
        // setupIntent assigns mTabHost, which prepareView uses.
        prepareIntent();
        setupIntent();
        prepareView();
    }

    private void prepareView() {
        mIvNav1 = (ImageView) findViewById(R.id.lblMenu1);
        mIvNav2 = (ImageView) findViewById(R.id.lblMenu2);
        mIvNav3 = (ImageView) findViewById(R.id.lblMenu3);
        mTvShipCartNum = (TextView) findViewById(R.id.mTvShipCartNum);
        mIvNav4 = (ImageView) findViewById(R.id.lblMenu4);

        // Starts on the home tab and marks its icon as selected.
        mTabHost.setCurrentTabByTag(TAB_TAG_NAV1);
        mIvNav1.setImageResource(R.mipmap.icon_nav1_select);
    }

    private void prepareIntent() {
        mNav1Intent = new Intent(this, HomePageActivity.class);
        mNav2Intent = new Intent(this, DynamicActivity.class);
        mNav3Intent = new Intent(this, ShopCarActivity.class);
        mNav4Intent = new Intent(this, MineActivity.class);
    }

    private void setupIntent() {
        // Every later tab operation goes through this host.
        mTabHost = getTabHost();
        // Only the first tab gets the selected icon at build time; the others start with their
        // plain icons.
        mTabHost.addTab(buildTabSpec(TAB_TAG_NAV1, "首页", R.mipmap.icon_nav1_select,
                mNav1Intent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_NAV2, "动态", R.mipmap.icon_nav2,
                mNav2Intent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_NAV3, "购物车", R.mipmap.icon_nav3,
                mNav3Intent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_NAV4, "我的", R.mipmap.icon_nav4,
                mNav4Intent));
    }

    /**
     * Combines a tag, a label-and-icon indicator and the activity Intent the tab runs as its
     * content.
     */
    private TabHost.TabSpec buildTabSpec(String tag, String resLabel,
                                         int resIcon, final Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(resLabel,
                getResources().getDrawable(resIcon)).setContent(content);
    }

    /**
     * Builds a new ApkUpdateService on each call; onResume calls this every time the screen comes
     * back.
     */
    private void checkVer(){
        new ApkUpdateService(this).checkUpdateInfo();
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the current tab does nothing.
        if (mCurTabId == v.getId()) {
            return;
        }
        // The cart tab needs login; if App.checkLogin returns false the current tab stays
        // unchanged.
        if (R.id.mFlyMenu3 == v.getId()) {
            if (!App.checkLogin(this)) {
                return;
            }
        }
        setTabClick(v.getId());
    }

    /**
     * Resets all four icons, then highlights the chosen one. An id outside the four cases leaves
     * every icon unselected and the tab unchanged, but is still stored in mCurTabId.
     */
    public void setTabClick(int checkedId) {
        initTabBg();
        switch (checkedId) {
            case R.id.mFlyMenu1:
                mTabHost.setCurrentTabByTag(TAB_TAG_NAV1);
                mIvNav1.setImageResource(R.mipmap.icon_nav1_select);
                break;
            case R.id.mFlyMenu2:
                mTabHost.setCurrentTabByTag(TAB_TAG_NAV2);
                mIvNav2.setImageResource(R.mipmap.icon_nav2_select);
                break;
            case R.id.mFlyMenu3:
                mTabHost.setCurrentTabByTag(TAB_TAG_NAV3);
                mIvNav3.setImageResource(R.mipmap.icon_nav3_select);
                break;
            case R.id.mFlyMenu4:
                mTabHost.setCurrentTabByTag(TAB_TAG_NAV4);
                mIvNav4.setImageResource(R.mipmap.icon_nav4_select);
                break;
        }
        mTabHost.getCurrentView();
        // Stored so that the next onClick on the same view returns early.
        mCurTabId = checkedId;
    }

    private void initTabBg() {
        mIvNav1.setImageResource(R.mipmap.icon_nav1);
        mIvNav2.setImageResource(R.mipmap.icon_nav2);
        mIvNav3.setImageResource(R.mipmap.icon_nav3);
        mIvNav4.setImageResource(R.mipmap.icon_nav4);
    }

    /**
     * Asks the server for the logged-in user's cart item count and shows it on the badge. The
     * request runs after Start, and the listener updates both the badge and the stored count in
     * PreferencesManager.
     */
    public void getUserByIdProductNums() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler handler = new BaseHandler<String>(this, App.WsMethod.getUserByIdProductNums, params);
        handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<String>() {
            @Override
            public void onPushDataEvent(String result, String recode) {
                try {
                    // A missing product_count key or invalid JSON throws JSONException, which is
                    // only printed, so the badge and stored count keep their old values.
                    JSONObject json = new JSONObject(result);
                    changeCarNum(json.getString("product_count"));
                    PreferencesManager.getInstance().setCarNum(json.getString("product_count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPushError(String result, String recode) {
                // Any request error hides the badge and stores "0".
                changeCarNum("0");
                PreferencesManager.getInstance().setCarNum("0");
            }
        });
        handler.Start();
    }

    /**
     * Null or empty input is treated as "0". For example "3" shows the badge with 3, while "0" or
     * "-1" hides it. A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public void changeCarNum(String num) {
        if (num == null || num.isEmpty()) {
            num = "0";
        }
        if (Integer.valueOf(num) > 0) {
            mTvShipCartNum.setText(num);
            mTvShipCartNum.setVisibility(View.VISIBLE);
        } else {
            mTvShipCartNum.setVisibility(View.GONE);
        }

    }

    /**
     * Switches straight to the home tab without the checks in onClick, and resets App.isBackHome
     * to "0".
     */
    public void setSelectHomePage() {
        mCurTabId = R.id.lblMenu1;
        initTabBg();
        mTabHost.setCurrentTabByTag(TAB_TAG_NAV1);
        mIvNav1.setImageResource(R.mipmap.icon_nav1_select);
        App.isBackHome = "0";
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing so the static field stops pointing at a closing activity.
        instance = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        int keyCode = event.getKeyCode();

        // Only the key-down of back is intercepted; for example, a press at 10000 ms with
        // mExitTime 0 gives a gap of 10000, so the toast shows and the event is consumed. A second
        // press at 11500 ms gives a gap of 1500, below 2000, so default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) < 2000) {
                ret = super.dispatchKeyEvent(event);
            } else {
                ToastUtil.showShortToast("再按一次退出");
                mExitTime = System.currentTimeMillis();
                ret = true;
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10012 go back to ApkUpdateService; any other code is ignored
        // here.
        if (requestCode == 10012) {
            ApkUpdateService.checkIsAndroidO();
        }
    }
    @Override
    protected void onResume() {
        // A non-empty stored app user ID triggers a server fetch of the cart count; otherwise the
        // badge is hidden and the stored count set to "0".
        if (!PreferencesManager.getInstance().getAppUserID().isEmpty()) {
            getUserByIdProductNums();
        } else {
            changeCarNum("0");
            PreferencesManager.getInstance().setCarNum("0");
        }
        checkVer();
        super.onResume();
        // Analytics session start, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher decides whether allowPermission, onCameraDenied or onCameraNeverAskAgain
        // runs.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once all three permissions are granted; it has no body, so nothing more happens then.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"})
    void allowPermission() {
    }

    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"})
    void showRationaleForCamera(PermissionRequest request) {
        // Shows the rationale dialog, whose buttons continue or cancel the pending request.
        showRationaleDialog("打开地图需要获取定位的权限", request);
    }

    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"})
    void onCameraDenied() {
        // Toast telling the user the permission was refused and the feature is unavailable.
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"})
    void onCameraNeverAskAgain() {
        // After a permanent denial, offers to open the system settings screen for this app.
        AskForPermission();
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be dismissed without a choice: OK re-requests the permissions, and
        // Cancel leads to onCameraDenied through the request object.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    /**
     * The cancel button does nothing, and the settings button opens the app details screen where
     * the user can grant permissions by hand.
     */
    private void AskForPermission() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("当前应用缺少定位的权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI tells the app details screen which app to show.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        dialog.create().show();
    }

}
