/*
 * Moves an image by a decaying velocity. Each update turns the per-second velocity into a step for
 * the elapsed milliseconds and reports it to the listener. Then it shrinks the velocity by factor.
 */
package com.eldadex.mall.widget.preview.polites;

/**
 * Animation logic for flinging images.
 *
 */
public class FlingAnimation implements Animation {

    private float velocityX;
    private float velocityY;

    private float factor = .95f;
    private float threshold = 10.0f;

    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long deltaTime) {

        // The step uses the velocity from before this frame's decay. For example, velocityX 1000
        // and deltaTime 16 give diffX 16, then velocityX becomes 950.
        float diffX = (velocityX * (deltaTime / 1000.0f));
        float diffY = (velocityY * (deltaTime / 1000.0f));

        velocityX *= factor;
        velocityY *= factor;

        // Both axes must stay above threshold, so the fling ends as soon as either one drops to 10
        // or below. The last step is still reported before onComplete.
        final boolean moving = ((Math.abs(velocityX) > threshold) && (Math
                .abs(velocityY) > threshold));

        if (listener != null) {
            listener.onMove(diffX, diffY);

            if (!moving) {
                listener.onComplete();
            }
        }

        return moving;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
