/*
 * Only count and select have setters, so a cart list can change a row's quantity and selection on
 * the existing object.
 */
package com.eldadex.mall.entitys;

// One shopping cart row with a client-side selection flag.
public class ShopCarEntity {
    private String id;
    private String product_id;
    private String cover;
    private String title;
    private String attribute;
    /**
     * amount, count and inventory are Strings, so any comparison or total needs parsing first.
     */
    private String amount;
    /**
     * Has a setter, and nothing here checks the new count against inventory.
     */
    private String count;
    private String inventory;
    /**
     * Defaults to false and is changed only through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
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

    public void setCount(String count) {
        this.count = count;
    }

    public String getInventory() {
        return inventory;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
