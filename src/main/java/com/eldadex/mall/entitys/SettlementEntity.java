/*
 * Holds the address, balance, totals and product rows for a settlement; every field is read-only.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// Settlement preview: default address, balance, totals and the products to pay.
public class SettlementEntity {
    /**
     * May be null as received; this class does not check it.
     */
    private AddressBean address;
    /**
     * user_amount, total_amount, total_num and freight are separate Strings; this class does no
     * arithmetic with them.
     */
    private String user_amount;
    private String total_amount;
    private String total_num;
    private String freight;
    private List<DatalistBean> datalist;

    public AddressBean getAddress() {
        return address;
    }

    public String getUser_amount() {
        return user_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getFreight() {
        return freight;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * Keeps the address as one String, unlike AddressEntity, which also has region names and ids.
     */
    public static class AddressBean {
        private String id;
        private String realname;
        private String phone;
        private String address;

        public String getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * One product row, with amount and count as Strings; any line total has to be computed by the
     * caller.
     */
    public static class DatalistBean {
        private String product_title;
        private String attribute;
        private String amount;
        private String count;
        private String product_cover;

        public String getProduct_title() {
            return product_title;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getAmount() {
            return amount;
        }

        public String getCount() {
            return count;
        }

        public String getProduct_cover() {
            return product_cover;
        }
    }
}
