/*
 * Single shared instance that shows a bottom dialog with three linked wheels. Province data is
 * parsed once from the asset and cached. Each show inflates fresh views and rebinds the wheels.
 * Turning the province wheel rebuilds the city adapter and then the district adapter, while
 * turning the city wheel rebuilds only the districts. setConfig must be called before
 * showCityPicker, because building adapters reads the config. The listener must be set before
 * confirm or cancel is used.
 */
package com.eldadex.mall.widget.cityPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eldadex.mall.R;
import com.eldadex.mall.widget.cityPicker.bean.CityBean;
import com.eldadex.mall.widget.cityPicker.bean.DistrictBean;
import com.eldadex.mall.widget.cityPicker.bean.ProvinceBean;
import com.eldadex.mall.widget.cityPicker.utils.CityConfig;
import com.eldadex.mall.widget.cityPicker.wheel.OnWheelChangedListener;
import com.eldadex.mall.widget.cityPicker.wheel.OnWheelClickedListener;
import com.eldadex.mall.widget.cityPicker.wheel.WheelView;
import com.eldadex.mall.widget.cityPicker.wheel.adapters.ListWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级选择器，地区数据读自 assets/city.json。
 * The chosen province, city and district go to the listener's onSelected; 取消, back or a touch
 * outside reach onCancel.
 */
public class CityPickerView {

    /**
     * Created on the first getInstance call and kept in a static field, together with the cached
     * provinces.
     */
    private static CityPickerView instance;

    private CityConfig config;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;

    private Context mContext;
    private WheelView mWvProvince;
    private WheelView mWvCity;
    private WheelView mWvDistrict;

    public static CityPickerView getInstance() {
        if (instance == null) {
            instance = new CityPickerView();
        }
        return instance;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(Activity activity) {
        // The context is kept so that adapter() can build adapters inside later wheel callbacks.
        mContext = activity;
        // Parsing happens only on the first show; a failed read caches an empty list, so later
        // shows do not retry.
        if (provinces == null) {
            provinces = loadProvinces(activity);
        }
        View view = View.inflate(activity, R.layout.pop_citypicker, null);
        mWvProvince = (WheelView) view.findViewById(R.id.mWvProvince);
        mWvCity = (WheelView) view.findViewById(R.id.mWvCity);
        mWvDistrict = (WheelView) view.findViewById(R.id.mWvDistrict);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One click listener is shared by all three wheels, since it acts only on the wheel passed
        // in.
        OnWheelClickedListener clickedListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        };
        mWvProvince.addClickingListener(clickedListener);
        mWvCity.addClickingListener(clickedListener);
        mWvDistrict.addClickingListener(clickedListener);
        mWvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        mWvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
        // The province adapter is set before updateCities, which reads the province wheel's
        // current item to fill the other two wheels.
        mWvProvince.setViewAdapter(adapter(provinces));
        updateCities();

        view.findViewById(R.id.mBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.mBtnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level is read only if the level above it exists, so province, city or
                // district may reach onSelected as null.
                ProvinceBean province = pick(provinces, mWvProvince);
                CityBean city = province == null ? null : pick(province.getCityList(), mWvCity);
                DistrictBean district = city == null ? null : pick(city.getDistrictList(), mWvDistrict);
                // The dialog is dismissed, not cancelled, so onCancel is not called as well.
                dialog.dismiss();
                listener.onSelected(province, city, district);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilding the cities also rebuilds the districts, because the district list comes from the
     * selected city.
     */
    private void updateCities() {
        ProvinceBean province = pick(provinces, mWvProvince);
        mWvCity.setViewAdapter(adapter(province == null ? null : province.getCityList()));
        updateDistricts();
    }

    private void updateDistricts() {
        ProvinceBean province = pick(provinces, mWvProvince);
        CityBean city = province == null ? null : pick(province.getCityList(), mWvCity);
        mWvDistrict.setViewAdapter(adapter(city == null ? null : city.getDistrictList()));
    }

    private ListWheelAdapter adapter(List<?> items) {
        return new ListWheelAdapter(mContext, items, config.getCustomItemLayout(), config.getCustomItemTextViewId());
    }

    private static <T> T pick(List<T> list, WheelView wheel) {
        // A missing list, or an index at or past the end, gives null instead of throwing; three
        // cities with wheel item 3 yields null.
        return list == null || wheel.getCurrentItem() >= list.size() ? null : list.get(wheel.getCurrentItem());
    }

    private static List<ProvinceBean> loadProvinces(Context context) {
        // try-with-resources closes the reader after parsing; the asset is read as a UTF-8 JSON
        // array of provinces.
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure yields an empty list rather than null, so pick returns null at the
            // province level and below.
            return new ArrayList<>();
        }
    }
}
