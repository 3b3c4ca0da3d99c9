/*
 * Holds one preview picture: its path, whether that path is a net address (the preview then loads
 * by URL rather than by file), and the checked flag. As a Serializable, all three fields are
 * written when it is serialized.
 */
package com.eldadex.mall.widget.preview.model;

import java.io.Serializable;

/**
 * 预览的一张图片：地址、是否网络图片、是否为当前选中的一张
 */
public class PhotoModel implements Serializable {

    private String originalPath;
    private boolean fromNet;
    private boolean checked;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
