/*
 * Holds one category's id, parent id, name and picture URL, which have getters only, plus a select
 * flag, the one value other code can change.
 */
package com.eldadex.mall.entitys;

// One product category (root or sub) with a client-side selection flag.
public class CategoryEntity {
    private String id;
    private String parent_id;
    private String category_name;
    private String pic_url;
    /**
     * Starts false, as every Java boolean field does, until setSelect is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
