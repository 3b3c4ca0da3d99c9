/*
 * Carries a banner list, three link entries of the same shape and a service phone number for the
 * home page header.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// Home page header: banner list, guide/entry links and the service phone number.
public class BannerParentEntity {
    /**
     * link_info, link_info_xby and link_info_djz share the LinkInfoBean type, so each has its own
     * status, link, category name and picture.
     */
    private LinkInfoBean link_info;
    private LinkInfoBean link_info_xby;
    private LinkInfoBean link_info_djz;
    private List<DatalistBean> datalist;
    private String service_tel;

    public LinkInfoBean getLink_info() {
        return link_info;
    }

    public LinkInfoBean getLink_info_xby() {
        return link_info_xby;
    }

    public LinkInfoBean getLink_info_djz() {
        return link_info_djz;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public String getService_tel() {
        return service_tel;
    }

    /**
     * status is kept as a raw String; nothing here decides whether a link is shown.
     */
    public static class LinkInfoBean {
        private String status;
        private String link_url;
        private String category_name;
        private String pic_url;

        public String getStatus() {
            return status;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }

    /**
     * Pairs a banner picture with the product id it points to.
     */
    public static class DatalistBean {
        private String pic_url;
        private String product_id;

        public String getPic_url() {
            return pic_url;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}
