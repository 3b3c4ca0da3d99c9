/*
 * Declares three callbacks that pass float values: a position, a scale factor, and touch
 * coordinates.
 */
package com.eldadex.mall.widget.preview.polites;

/**
 * Provides callbacks from the GestureImageView.
 */
public interface GestureImageViewListener {

    abstract public void onPosition(float x, float y);

    abstract public void onScale(float scale);

    abstract public void onTouch(float x, float y);

}
