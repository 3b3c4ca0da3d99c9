/*
 * Keeps the region both as ids and as names. Only is_default has a setter, so it is the one field
 * callers can change after the object exists.
 */
package com.eldadex.mall.entitys;

// One delivery address.
public class AddressEntity {
    private String id;
    private String realname;
    private String phone;
    private String province_id;
    private String city_id;
    private String area_id;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Held as a String and never interpreted in this class; callers decide which values mean
     * default.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
