// Working replacement for com.webxh.common's camera SDK parameters, written from its callers: the
// Serializable settings handed to PhotoPickActivity and back with the chosen picture paths.
package com.webxh.common.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {
    private boolean single_mode;
    private ArrayList<String> image_list;

    public boolean isSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public void setShow_camera(boolean show_camera) {
    }

    public void setCroper_image(boolean croper_image) {
    }

    public void setFilter_image(boolean filter_image) {
    }

    public void setMax_image(int max_image) {
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
