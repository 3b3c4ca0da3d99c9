package com.eldadex.mall.widget.cityPicker.utils;

import android.content.Context;

/**
 * 城市选择器的配置：滚轮类型和滚轮条目的布局
 */
public class CityConfig {

    /**
     * PRO_CITY_DIS: three wheels, province, city and district.
     */
    public enum WheelType {
        PRO_CITY_DIS
    }

    private int customItemLayout;
    private int customItemTextViewId;

    private CityConfig(Builder builder) {
        this.customItemLayout = builder.customItemLayout;
        this.customItemTextViewId = builder.customItemTextViewId;
    }

    public int getCustomItemLayout() {
        return customItemLayout;
    }

    public int getCustomItemTextViewId() {
        return customItemTextViewId;
    }

    public static class Builder {
        private int customItemLayout;
        private int customItemTextViewId;

        public Builder(Context context) {
        }

        /**
         * PRO_CITY_DIS is the only type, and the picker always shows its three wheels.
         */
        public Builder setCityWheelType(WheelType wheelType) {
            return this;
        }

        /**
         * The item layout each wheel row is inflated from; it must hold the TextView given to
         * setCustomItemTextViewId.
         */
        public Builder setCustomItemLayout(int customItemLayout) {
            this.customItemLayout = customItemLayout;
            return this;
        }

        public Builder setCustomItemTextViewId(int customItemTextViewId) {
            this.customItemTextViewId = customItemTextViewId;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
