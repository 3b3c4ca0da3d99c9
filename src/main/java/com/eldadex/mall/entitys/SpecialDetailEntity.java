/*
 * Reuses ProductEntity for the rows and keeps the paging ints and the special's announcement
 * beside them.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// A page of a special's products with paging and the special's announcement.
public class SpecialDetailEntity {
    /**
     * Rows share ProductEntity, so its client-side countdown and selection fields are also
     * available here.
     */
    private List<ProductEntity> datalist;
    private PageBean page;
    private SpeciallistBean speciallist;

    public List<ProductEntity> getDatalist() {
        return datalist;
    }

    public PageBean getPage() {
        return page;
    }

    public SpeciallistBean getSpeciallist() {
        return speciallist;
    }

    public static class PageBean {
        /**
         * tp and tr are ints, so each is 0 when it is not set.
         */
        private int tp;
        private int tr;

        public int getTp() {
            return tp;
        }

        public int getTr() {
            return tr;
        }
    }

    public static class SpeciallistBean {
        private String announcement;

        public String getAnnouncement() {
            return announcement;
        }
    }
}
