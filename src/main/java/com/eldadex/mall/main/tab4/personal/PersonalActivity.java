/*
 * Runs the profile screen. On start it asks the presenter for the current user's record, then
 * fills the avatar, name, phone, sex, e-mail, region and user-type views. The user can edit the
 * name, sex, e-mail and region, and save sends them back. The three region id fields are shared
 * state: the loaded record seeds them, a city-picker selection overwrites them, and save reads
 * them. A new avatar goes through a permission check, a photo picker started with request code 200
 * and onActivityResult, which shows the image, base64-encodes it and uploads it. A successful
 * upload reloads the whole record.
 */
package com.eldadex.mall.main.tab4.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.UserEntity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.PopupListSelectDialog;
import com.eldadex.mall.widget.cityPicker.CityPickerView;
import com.eldadex.mall.widget.cityPicker.OnCityItemClickListener;
import com.eldadex.mall.widget.cityPicker.bean.CityBean;
import com.eldadex.mall.widget.cityPicker.bean.DistrictBean;
import com.eldadex.mall.widget.cityPicker.bean.ProvinceBean;
import com.eldadex.mall.widget.cityPicker.utils.CityConfig;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.entity.ItemEntity;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人资料
 */
@RuntimePermissions
public class PersonalActivity extends BaseMVPActivity<PersonalPresenter, PersonalModel> implements PersonalContract.View, View.OnClickListener {

    private EditText mEtName;
    private TextView mTvUserType;
    private EditText mEtMailbox;
    private TextView mTvSex;
    private TextView mTvArea;
    private TextView mTvPhone;
    private CircleImageView mIvHead;
    /**
     * Photo picker options. setContentView sets them up for one cropped image, with a camera
     * shortcut and no filter. onActivityResult replaces this object with the one the picker
     * returns, so later launches reuse the returned object after callPhone resets its image list.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    /**
     * Region ids sent by save. They stay empty strings until either the loaded user record or a
     * city-picker selection fills them.
     */
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_personal);
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setMax_image(1);
        // Starts as null here; callPhone puts in a fresh empty list before each picker launch.
        mCameraSdkParameterInfo.setImage_list(null);
        mCameraSdkParameterInfo.setCroper_image(true);
        mCameraSdkParameterInfo.setFilter_image(false);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("个人资料");
        getView(R.id.mTvEditTitle).setVisibility(View.VISIBLE);
        ((TextView) getView(R.id.mTvEditTitle)).setText("确定");
        mEtMailbox = getView(R.id.mEtMailbox);
        mIvHead = getView(R.id.mIvHead);
        mTvPhone = getView(R.id.mTvPhone);
        mTvSex = getView(R.id.mTvSex);
        mTvArea = getView(R.id.mTvArea);
        mEtName = getView(R.id.mEtName);
        mTvUserType = getView(R.id.mTvUserType);
    }

    @Override
    public void initListeners() {
        mTvSex.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The record arrives later, through getTUserByID(UserEntity).
        mPresenter.getTUserByID(mContext);
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any action, including opening the sex and region pickers.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvEditTitle:
                save();
                break;
            case R.id.mLayHead:
                // The avatar change goes through the permissions helper, which reaches callPhone
                // only when the permissions are granted.
                PersonalActivityPermissionsDispatcher.callPhoneWithPermissionCheck(this);
                break;
            case R.id.mLayPhone:
                ToastUtil.showShortToast("不能修改手机号！");
                break;
            case R.id.mTvSex:
                selectSex(view);
                break;
            case R.id.mTvArea:
                selectCity();
                break;
        }
    }

    private void selectCity() {
        // Three wheels (province, city, district), each row drawn with the item_city layout and
        // its text view.
        CityConfig cityConfig = new CityConfig.Builder(mContext)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .build();

        // The picker is reached through getInstance(), so its config and listener are set again on
        // every call before it is shown.
        CityPickerView.getInstance().setConfig(cityConfig);

        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A selection with any level missing is ignored, which leaves the earlier ids and
                // text in place.
                if (province == null || city == null || district == null) {
                    return;
                }
                province_id = province.getId();
                city_id = city.getId();
                area_id = district.getId();
                // Picking province A, city B and district C shows "A-B-C"; the ids are kept apart
                // for save.
                mTvArea.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

            @Override
            public void onCancel() {

            }

        });
        CityPickerView.getInstance().showCityPicker(PersonalActivity.this);
    }


    private void selectSex(View view) {
        final List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("男"));
        list.add(new ItemEntity("女"));
        // The two choices go into a popup tied to the tapped view.
        final PopupListSelectDialog sexPopup = new PopupListSelectDialog(PersonalActivity.this, view, "请选择性别", list, 150);
        sexPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the dialog was built from, so the chosen label
                // goes straight into the text that save reads as the sex.
                mTvSex.setText(list.get(i).getName());
                sexPopup.dismiss();
            }
        });
    }

    private void save() {
        // Values are read as displayed; an empty field is sent as an empty string.
        String name = mEtName.getText().toString();
        String sex = mTvSex.getText().toString();
        String email = mEtMailbox.getText().toString();
        mPresenter.updateUserInfo(mContext, name, sex, email, province_id, city_id, area_id);
    }

    @Override
    public void getTUserByID(UserEntity data) {
        // A null record leaves every field as it was.
        if (data != null) {
            // Once the activity is destroyed the avatar load is skipped, but the text fields below
            // are still filled.
            if (!isDestroyed()) {
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(data.getHead_portrait())
                        .placeholder(R.mipmap.icon_head)
                        .error(R.mipmap.icon_head)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvHead);
            }
            mEtName.setText(data.getNickname());
            mTvPhone.setText(data.getPhone());
            mTvSex.setText(data.getSex());
            mEtMailbox.setText(data.getEmail());
            // Seeds the region ids, so a save without opening the picker sends the user's existing
            // region.
            province_id = data.getProvince_id();
            city_id = data.getCity_id();
            area_id = data.getArea_id();
            // Here the names are joined with no separator, unlike the hyphenated text that a
            // picker selection writes.
            mTvArea.setText(data.getProvince() + data.getCity() + data.getArea());
            mTvUserType.setText(data.getUser_type_str());
        }
    }

    @Override
    public void updateUserInfo() {
        // Called after a successful update, or after an error whose code is "0"; closes the
        // screen.
        ToastUtil.showShortToast("更新成功！");
        finish();
    }

    @Override
    public void updatePic() {
        ToastUtil.showShortToast("上传头像成功！");
        // Reloads the whole record, so the avatar and fields show what the server now holds.
        mPresenter.getTUserByID(mContext);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no intent, such as a cancelled pick, does nothing.
        if (data == null)
            return;
        switch (requestCode) {
            // Matches the request code that callPhone uses.
            case 200:
                // The picker returns the options object under the same key it was sent with; the
                // chosen path is the first entry of its image list.
                mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras()
                        .getSerializable("extra_camerasdk_parameter");
                ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                // Shows the local file at once, before the upload completes.
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(list.get(0))
                        .placeholder(R.mipmap.ic_head)
                        .error(R.mipmap.ic_head)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvHead);
                // Decodes the picked file into a bitmap and base64-encodes it for the upload
                // request.
                String imageBase64 = UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(list.get(0)));
                //上传图片 服务器并替换图片
                mPresenter.updatePic(mContext, imageBase64);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the helper, which then calls callPhone, onCameraDenied or
        // onCameraNeverAskAgain.
        PersonalActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once storage, phone-state and camera permissions are all granted; the same four
     * are listed on each handler below.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
    })
    void callPhone() {
        // Clears any earlier selection, so the picker opens with nothing chosen.
        mCameraSdkParameterInfo.setImage_list(new ArrayList<String>()); // 已选的图片

        Intent intent = new Intent();
        intent.setClass(mContext, PhotoPickActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(b);
        // Request code 200 is the value onActivityResult switches on.
        startActivityForResult(intent, 200);
    }

    @OnShowRationale({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    })
    void showRationaleForCamera(PermissionRequest request) {
        // Shown when the system says to explain; the dialog's buttons decide whether the pending
        // request goes ahead.
        showRationaleDialog("使用此功能需要打开照相机的权限", request);

    }

    @OnPermissionDenied({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    })
    void onCameraDenied() {
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    })
    void onCameraNeverAskAgain() {
        // The permissions were denied for good, so the user is pointed to the app's settings page
        // instead.
        AskForPermission();
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog can't be cancelled, so it closes only through a button, and either button
        // resolves the request.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Asks the system for the permissions again.
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // Handled as a denial and reported through onCameraDenied.
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI opens this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);

            }
        });
        builder.create().show();
    }
}
