package com.eldadex.mall.widget.preview.polites;

/**
 * Simple interface for the particular animation being used with GestureImageView.
 * 
 */
public interface Animation {

	/**
	 * Called every render cycle, asks the animation to update its start anchors
	 * state.
	 * 
	 * @param imageView
	 * @param deltaTime
	 * @return boolean true if the state of the object has changed, false
	 *         otherwise
	 */
	public boolean update(GestureImageView imageView, long deltaTime);
}
