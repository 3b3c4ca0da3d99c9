package com.eldadex.mall.entitys;

// Share link and picture returned for a product or special.
public class ShareProductEntity {
    private String link_url;
    private String pic_url;

    public String getLink_url() {
        return link_url;
    }

    public String getPic_url() {
        return pic_url;
    }
}
