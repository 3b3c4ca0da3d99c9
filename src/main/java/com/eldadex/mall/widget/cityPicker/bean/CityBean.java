package com.eldadex.mall.widget.cityPicker.bean;

import java.util.List;

/**
 * 城市，读自 assets/city.json，id 为地区编号
 */
public class CityBean {
    private String id;
    private String name;
    private List<DistrictBean> districtList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    /**
     * The wheel shows an item by its text, so the name is returned.
     */
    @Override
    public String toString() {
        return name;
    }
}
