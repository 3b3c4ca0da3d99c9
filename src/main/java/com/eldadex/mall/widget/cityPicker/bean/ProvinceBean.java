package com.eldadex.mall.widget.cityPicker.bean;

import java.util.List;

/**
 * 省份，读自 assets/city.json，id 为地区编号
 */
public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * The wheel shows an item by its text, so the name is returned.
     */
    @Override
    public String toString() {
        return name;
    }
}
