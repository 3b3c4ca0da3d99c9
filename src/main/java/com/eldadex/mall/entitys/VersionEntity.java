/*
 * Holds a version record through getters only; no setter or constructor here fills the four string
 * fields, is_must included.
 */
package com.eldadex.mall.entitys;

/**
 * 服务器上的安卓版本信息
 */
public class VersionEntity {
    private String ver_code;
    private String notice;
    private String is_must;
    private String link_url;

    public String getVer_code() {
        return ver_code;
    }

    public String getNotice() {
        return notice;
    }

    public String getIs_must() {
        return is_must;
    }

    public String getLink_url() {
        return link_url;
    }
}
