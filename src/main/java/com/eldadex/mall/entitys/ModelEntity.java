/*
 * The top level holds a stock figure and a cover, and each DatalistBean groups the choices of one
 * attribute. Only a choice's select flag can change after the object exists.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// Product attributes (model choices) with stock and cover for the current choice.
public class ModelEntity {
    /**
     * The stock for the whole product, separate from the per-choice inventory in ListBean.
     */
    private String inventory;
    private String cover;
    private List<DatalistBean> datalist;

    public String getInventory() {
        return inventory;
    }

    public String getCover() {
        return cover;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        private String attr_id;
        private String attr_name;
        /**
         * The choices of this attribute; nothing here limits how many can be selected at once.
         */
        private List<ListBean> list;

        public String getAttr_id() {
            return attr_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String attr;
            private String inventory;
            /**
             * Defaults to false and is changed only through setSelect.
             */
            private boolean select;

            public String getAttr() {
                return attr;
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
    }
}
