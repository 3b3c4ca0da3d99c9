/*
 * Carries a page of titled amounts together with a total, and keeps paging data in PageBean.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// A page of profit/gold records with the total amount.
public class BonusPoolsEntity {
    /**
     * A String, like the per-row amounts, so any sum or comparison needs parsing first.
     */
    private String total_amount;
    private PageBean page;
    private List<DatalistBean> datalist;

    public String getTotal_amount() {
        return total_amount;
    }

    public PageBean getPage() {
        return page;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class PageBean {
        /**
         * An int, unlike the String fields, so it is 0 when it is not set.
         */
        private int tp;

        public int getTp() {
            return tp;
        }
    }

    public static class DatalistBean {
        private String title;
        private String amount;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }
    }
}
