/*
 * Holds one order with its status display fields, delivery address, amounts, logistics data and
 * product rows. Only status, status_str and status_color have setters, so a caller can update the
 * shown state after an action without building a new object. Each ProductListBean row keeps its
 * own status next to the order's status.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// One order with its status, address, amounts, logistics and products.
public class ProductOrderEntity {
    private String id;
    /**
     * status, status_str and status_color are set separately; changing one does not update the
     * others, so a caller updating the state should set all three.
     */
    private String status;
    private String status_str;
    private String status_color;
    private String order_no;
    /**
     * product_num and order_num are separate fields, and each is returned exactly as received.
     */
    private String product_num;
    /**
     * order_amount and paid_amount are separate Strings; this class does not compare or compute
     * them.
     */
    private String order_amount;
    /**
     * The return button's state comes with its own label text, and both are read-only.
     */
    private String return_button_status;
    private String return_button_status_str;
    private String logistics_url;
    /**
     * May be null or empty as received; this class does not check it.
     */
    private List<ProductListBean> product_list;
    private String realname;
    private String phone;
    /**
     * Keeps the address as separate region names, like AddressEntity, but without the region ids.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String order_num;
    private String paid_amount;
    /**
     * The logistics fields are kept as given, with logistics_url stored separately from the
     * company and number.
     */
    private String logistics_company;
    private String logistics_no;
    private String logistics_remarks;
    private String pay_type_str;
    private String add_time;
    private String message;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getStatus_color() {
        return status_color;
    }

    public void setStatus_color(String status_color) {
        this.status_color = status_color;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getReturn_button_status() {
        return return_button_status;
    }

    public String getReturn_button_status_str() {
        return return_button_status_str;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getLogistics_remarks() {
        return logistics_remarks;
    }

    public String getPay_type_str() {
        return pay_type_str;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One product in the order. Its status and status_str belong to this row alone, so different
     * rows can be in different states.
     */
    public static class ProductListBean {
        private String id;
        private String order_id;
        private String product_id;
        private String product_title;
        private String product_cover;
        /**
         * The chosen attribute is kept as a single String, as the settlement and cart rows also
         * do.
         */
        private String attribute;
        private String product_amount;
        private String product_count;
        private String status;
        private String status_str;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_title() {
            return product_title;
        }

        public String getProduct_cover() {
            return product_cover;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getProduct_amount() {
            return product_amount;
        }

        public String getProduct_count() {
            return product_count;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }
    }
}
