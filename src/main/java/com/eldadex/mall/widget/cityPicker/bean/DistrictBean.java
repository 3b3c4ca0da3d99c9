package com.eldadex.mall.widget.cityPicker.bean;

/**
 * 区县，读自 assets/city.json，id 为地区编号
 */
public class DistrictBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The wheel shows an item by its text, so the name is returned.
     */
    @Override
    public String toString() {
        return name;
    }
}
