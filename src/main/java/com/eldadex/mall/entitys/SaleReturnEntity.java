/*
 * Holds one return record with its ids, status text and colour, product data, amounts and the
 * return logistics. Every field is a String with only a getter, so the object stays as it was
 * received.
 */
package com.eldadex.mall.entitys;

// One after-sale (return) record with its product, amounts and return logistics.
public class SaleReturnEntity {
    private String id;
    /**
     * order_id and order_detail_id link the return to an order and to one row of it.
     */
    private String order_id;
    private String order_detail_id;
    private String sales_return_no;
    private String status;
    private String status_str;
    /**
     * Display colour of the status, read as given.
     */
    private String order_detail_status_color;
    private String product_title;
    private String product_cover;
    /**
     * Kept as a String and returned as given.
     */
    private String size;
    private String product_amount;
    private String product_count;
    /**
     * product_return_amount and total_amount are separate Strings; this class does not derive one
     * from the other.
     */
    private String product_return_amount;
    private String total_amount;
    private String add_time;
    /**
     * return_reason and no_reason are separate text fields, and both are read as given.
     */
    private String return_reason;
    /**
     * return_ogistics_company, return_ogistice_no and ogistics_remarks are read through getters of
     * the same names, so renaming a field also means updating its getter and every caller.
     */
    private String return_ogistics_company;
    private String return_ogistice_no;
    private String ogistics_remarks;
    private String no_reason;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public String getSales_return_no() {
        return sales_return_no;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getOrder_detail_status_color() {
        return order_detail_status_color;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_cover() {
        return product_cover;
    }

    public String getSize() {
        return size;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public String getProduct_count() {
        return product_count;
    }

    public String getProduct_return_amount() {
        return product_return_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public String getReturn_ogistics_company() {
        return return_ogistics_company;
    }

    public String getReturn_ogistice_no() {
        return return_ogistice_no;
    }

    public String getOgistics_remarks() {
        return ogistics_remarks;
    }

    public String getNo_reason() {
        return no_reason;
    }
}
