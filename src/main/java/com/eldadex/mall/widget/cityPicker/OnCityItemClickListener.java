/*
 * Callback for the city picker whose methods have empty default bodies, so subclasses override
 * only onSelected, which gets the chosen province, city and district, or onCancel.
 */
package com.eldadex.mall.widget.cityPicker;

import com.eldadex.mall.widget.cityPicker.bean.CityBean;
import com.eldadex.mall.widget.cityPicker.bean.DistrictBean;
import com.eldadex.mall.widget.cityPicker.bean.ProvinceBean;

/**
 * 城市选择后的回调
 */
public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
