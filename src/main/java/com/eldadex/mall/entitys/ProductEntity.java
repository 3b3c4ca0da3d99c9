/*
 * Holds the server data for one product or special item plus client-side fields. follow,
 * special_status, count_down_time, day, hour, minute, second and select have setters, so lists can
 * change them on an existing object. Nested beans hold the name/value descriptors and the picture
 * or video entries.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// One product or special item, with its descriptors, pictures/videos and client-side countdown and selection state.
public class ProductEntity {
    private String id;
    private String title;
    private String amount;
    /**
     * amount, agent_amount, reward and profit are all Strings, so prices must be parsed before any
     * arithmetic.
     */
    private String agent_amount;
    private String reward;
    private String profit;
    private String end_time_str;
    private String cover;
    private String pic_url;
    private String link_url;
    private String introduction;
    private String remarks;
    /**
     * Kept as a raw String; this class does not decide what counts as a special.
     */
    private String isspecial;
    private String usershoppingcart;
    /**
     * Has a setter, so a caller can change the follow state on an existing object.
     */
    private String follow;
    /**
     * Has a setter, so a countdown can change the status when it ends.
     */
    private String special_status;
    /**
     * A long that defaults to 0; nothing in this class counts it down.
     */
    private long count_down_time;
    private String share_title;
    private String share_url;
    private String share_content;
    private String share_img;
    private String share_img1;
    private List<ProductDescriptBean> productDescript;
    private List<ProductPicsVideosBean> product_pics_videos;
    /**
     * day, hour, minute and second are set separately; nothing here derives them from
     * count_down_time or keeps them consistent with it.
     */
    private long day;
    private long hour;
    private long minute;
    private long second;
    /**
     * Defaults to false and is changed only through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getAgent_amount() {
        return agent_amount;
    }

    public String getReward() {
        return reward;
    }

    public String getProfit() {
        return profit;
    }

    public String getEnd_time_str() {
        return end_time_str;
    }

    public String getCover() {
        return cover;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getIsspecial() {
        return isspecial;
    }

    public String getUsershoppingcart() {
        return usershoppingcart;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getSpecial_status() {
        return special_status;
    }

    public void setSpecial_status(String special_status) {
        this.special_status = special_status;
    }

    public long getCount_down_time() {
        return count_down_time;
    }

    public void setCount_down_time(long count_down_time) {
        this.count_down_time = count_down_time;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_img1() {
        return share_img1;
    }

    public List<ProductDescriptBean> getProductDescript() {
        return productDescript;
    }

    public List<ProductPicsVideosBean> getProduct_pics_videos() {
        return product_pics_videos;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getHour() {
        return hour;
    }

    public void setHour(long hour) {
        this.hour = hour;
    }

    public long getMinute() {
        return minute;
    }

    public void setMinute(long minute) {
        this.minute = minute;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * One name/value pair of the product's descriptors.
     */
    public static class ProductDescriptBean {
        private String descript_name;
        private String descript_value;

        public String getDescript_name() {
            return descript_name;
        }

        public String getDescript_value() {
            return descript_value;
        }
    }

    /**
     * One media entry that carries both a picture URL and a video URL; this class does not say
     * which one to show.
     */
    public static class ProductPicsVideosBean {
        private String pic_url;
        private String video_url;

        public String getPic_url() {
            return pic_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
