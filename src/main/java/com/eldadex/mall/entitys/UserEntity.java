/*
 * Holds one user's ids, profile, region, type, share data and QR codes. Every field is a String
 * with only a getter. App.saveAsPerson saves user_id, user_type and nickname from an instance of
 * this class into preferences.
 */
package com.eldadex.mall.entitys;

// A user: login/bind result, profile, region and the invite/share data.
public class UserEntity {
    /**
     * App.saveAsPerson stores this as the app user id, and App.checkLogin treats a null or empty
     * value as logged out.
     */
    private String user_id;
    private String phone;
    /**
     * Kept as a raw String; this class does not interpret it.
     */
    private String is_register;
    private String tips;
    private String head_portrait;
    private String nickname;
    /**
     * Kept as a raw String; the values are not checked here.
     */
    private String sex;
    private String email;
    /**
     * The region is kept both as names and as ids, like AddressEntity.
     */
    private String province;
    private String province_id;
    private String city;
    private String city_id;
    private String area;
    private String area_id;
    /**
     * Saved by App.saveAsPerson. user_type_str is a separate display field and is not saved there.
     */
    private String user_type;
    private String user_type_str;
    private String share_title;
    private String share_content;
    private String share_url;
    /**
     * share_title, share_content, share_url and share_img are read as given for sharing.
     */
    private String share_img;
    /**
     * qrcode and service_qrcode are separate values, and both are returned exactly as received.
     */
    private String qrcode;
    private String service_qrcode;
    private String service_wechat;

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getIs_register() {
        return is_register;
    }

    public String getTips() {
        return tips;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity() {
        return city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea() {
        return area;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUser_type_str() {
        return user_type_str;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getService_qrcode() {
        return service_qrcode;
    }

    public String getService_wechat() {
        return service_wechat;
    }
}
