/*
 * Holds share texts and a list of pictures; each picture's selection flag is the only value that
 * can change after the object exists.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// Share texts and pictures of a product, with client-side picture selection.
public class ShareEntity {
    private String share_title;
    private String share_url;
    private String share_content;
    /**
     * May be null or empty as received; this class does not check it.
     */
    private List<ImgListBean> img_list;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public static class ImgListBean {
        private String pic_url;
        /**
         * Defaults to false; its getter is named isIs_select and its setter setIs_select.
         */
        private boolean is_select;

        public String getPic_url() {
            return pic_url;
        }

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }
}
