/*
 * Lets the user fill in a delivery address (name, phone, region, detail address, default flag) and
 * sends it to the presenter either as a new address or as an update. When the launching intent
 * carries an "id", initData asks the presenter to load that address, and the getTAddressByID
 * callback fills the fields and the region ids. Without an id the form starts empty. The region is
 * picked through a shared city picker whose callback stores the province, city and area ids that
 * submit later sends. On success the presenter calls addTAddress or updateTAddress, and the screen
 * returns RESULT_OK with its launching intent and closes.
 */
package com.eldadex.mall.main.tab4.address.addsite;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.cityPicker.CityPickerView;
import com.eldadex.mall.widget.cityPicker.OnCityItemClickListener;
import com.eldadex.mall.widget.cityPicker.bean.CityBean;
import com.eldadex.mall.widget.cityPicker.bean.DistrictBean;
import com.eldadex.mall.widget.cityPicker.bean.ProvinceBean;
import com.eldadex.mall.widget.cityPicker.utils.CityConfig;

/**
 * 收货地址编辑
 */

public class AddSiteActivity extends BaseMVPActivity<AddSitePresenter, AddSiteModel> implements AddSiteContract.View, View.OnClickListener {

    private EditText mEtRealName,mEtPhone,mEtAddress;
    private TextView mTvProvince;
    private ImageView mIvSelect;
    /**
     * id chooses the mode: null means add, anything else means update. The region ids stay empty
     * strings until the user picks a region or an address is loaded.
     */
    private String id = "",province_id = "",city_id = "",area_id = "";
    /**
     * Starts true, so a new address is sent as default ("1") unless the user toggles it off.
     */
    private boolean isdefault = true;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_add_site);
    }

    @Override
    public void initViews() {
        ((TextView)getView(R.id.mTvTitle)).setText(getIntent().getStringExtra("title"));

        mEtRealName = getView(R.id.mEtRealName);
        mEtPhone = getView(R.id.mEtPhone);
        mEtAddress = getView(R.id.mEtAddress);
        mTvProvince = getView(R.id.mTvProvince);
        mIvSelect = getView(R.id.mIvSelect);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

        // getStringExtra returns null when the extra is absent, which replaces the "" default and
        // puts submit into add mode.
        id = getIntent().getStringExtra("id");
        if (id != null){
            mPresenter.getTAddressByID(mContext,id);
        }

    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before any click action, including taps that only leave the
        // screen.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        switch (view.getId()){

            case R.id.mIvTitleBack:
                finish();
                break;

            case R.id.mTvProvince:
                selectCity();
                break;

            case R.id.mLaySelect:

                // The icon is chosen from the value before the flip: when isdefault is true the
                // icon becomes unselected and the flag becomes false.
                mIvSelect.setImageResource(isdefault ? R.mipmap.icon_unselect : R.mipmap.icon_select);
                isdefault = !isdefault;
                break;

            case R.id.mBtnSubmit:
                submit();
                break;
        }
    }

    /**
     * Fields are checked in order and only the first empty one is reported; nothing is sent until
     * all four have text. The region check looks at the displayed text, not at the stored ids.
     */
    private void submit(){
        String realname = mEtRealName.getText().toString();
        String phone = mEtPhone.getText().toString();
        String province = mTvProvince.getText().toString();
        String address = mEtAddress.getText().toString();

        if (realname.isEmpty()){
            ToastUtil.showShortToast("请输入姓名");
        }else if (phone.isEmpty()){
            ToastUtil.showShortToast("请输入手机号码");
        }else if (province.isEmpty()){
            ToastUtil.showShortToast("请选择地区");
        }else if (address.isEmpty()){
            ToastUtil.showShortToast("请输入详细地址");
        }else {
            // The default flag goes out as "1" or "0"; update also passes the loaded id.
            if (id == null) {
                mPresenter.addTAddress(mContext, realname, phone, province_id, city_id, area_id, address, isdefault? "1":"0");
            }else {
                mPresenter.updateTAddress(mContext,id, realname, phone, province_id, city_id, area_id, address, isdefault? "1":"0");
            }
        }
    }

    private void selectCity(){
        // A new config is built on every open: three wheels (province, city, district) using the
        // custom item layout.
        CityConfig cityConfig = new CityConfig.Builder(mContext)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .build();

        // getInstance returns one shared picker, so each open replaces its config and listener
        // with ones bound to this activity.
        CityPickerView.getInstance().setConfig(cityConfig);
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                // Ids and text change only when all three levels are non-null; otherwise the
                // previous choice stays. The text reads like "A-B-C".
                if (province != null && city != null && district != null) {
                    province_id = province.getId();
                    city_id = city.getId();
                    area_id = district.getId();

                    mTvProvince.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        CityPickerView.getInstance().showCityPicker(AddSiteActivity.this);
    }

    @Override
    public void addTAddress() {

        ToastUtil.showShortToast("新增成功！");

        // The launching intent is sent back unchanged as the result data.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    public void updateTAddress() {
        ToastUtil.showShortToast("编辑成功！");

        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    public void getTAddressByID(AddressEntity data) {
        if (data != null) {
            mEtRealName.setText(data.getRealname());
            mEtPhone.setText(data.getPhone());
            // Loaded region names are joined with no separator, unlike the dashed text the picker
            // writes.
            mTvProvince.setText(data.getProvince() + data.getCity() + data.getArea());
            mEtAddress.setText(data.getAddress());
            province_id = data.getProvince_id();
            city_id = data.getCity_id();
            area_id = data.getArea_id();

            // Any value other than "0" counts as default: "1" gives true and the selected icon.
            isdefault = !data.getIs_default().equals("0");
            mIvSelect.setImageResource(data.getIs_default().equals("0") ? R.mipmap.icon_unselect : R.mipmap.icon_select);
        }
    }
}
