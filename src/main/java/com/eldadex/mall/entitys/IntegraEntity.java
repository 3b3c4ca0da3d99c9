/*
 * Carries a page of credit records, paging data and the total credits.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// A page of integral records with the total credits.
public class IntegraEntity {
    private List<DatalistBean> datalist;
    private PageBean page;
    /**
     * A String, so callers must parse it before doing any arithmetic.
     */
    private String totalCredits;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public PageBean getPage() {
        return page;
    }

    public String getTotalCredits() {
        return totalCredits;
    }

    public static class PageBean {
        /**
         * An int, so it is 0 when it is not set.
         */
        private int tp;

        public int getTp() {
            return tp;
        }
    }

    /**
     * Each row has a time, a title and a credit value, all kept as Strings.
     */
    public static class DatalistBean {
        private String add_time;
        private String title;
        private String credits;

        public String getAdd_time() {
            return add_time;
        }

        public String getTitle() {
            return title;
        }

        public String getCredits() {
            return credits;
        }
    }
}
