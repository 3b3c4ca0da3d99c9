package com.eldadex.mall.entitys;

// One local picture path offered for forwarding, with its selection flag.
public class TransmitEntity {
    private String path;
    private boolean select;

    public TransmitEntity(String path, boolean select) {
        this.path = path;
        this.select = select;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
