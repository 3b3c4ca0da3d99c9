package com.eldadex.mall.widget.preview.polites;

/**
 * Provides callbacks from the fling animation.
 *
 */
public interface FlingAnimationListener {

    public void onComplete();

    /**
     * Receives one frame's offset; onComplete follows the final one.
     */
    public void onMove(float deltaX, float deltaY);

}
