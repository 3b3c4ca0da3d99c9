package com.eldadex.mall.widget.preview.polites;

/**
 * Provides callbacks for the ZoomAnimator
 * 
 */
public interface ZoomAnimationListener {

	/**
	 * Receives the change in zoom and position for one animation step.
	 */
	public void onZoom(float deltaZoom, float deltaX, float deltaY);

	public void onComplete();
}
