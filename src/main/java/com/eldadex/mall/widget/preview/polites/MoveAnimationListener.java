package com.eldadex.mall.widget.preview.polites;

/**
 * Provides callbacks for MoveAnimator.
 *
 */
public interface MoveAnimationListener {

    /**
     * Receives the change in position for one step of a move.
     */
    public void onMove(float deltaX, float deltaY);

}
