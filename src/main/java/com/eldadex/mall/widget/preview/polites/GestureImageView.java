/*
 * Keeps the picture's centre (x, y) and scale as its own state, and draws the drawable through
 * them. Gestures and the fling animation change that state only through moveBy and clamp. reset
 * sets the fitted state whenever the drawable or the size changes, but only once both are known. A
 * fling runs as an Animation stepped every FRAME_DELAY ms by a posted runnable until its update
 * returns false.
 */
package com.eldadex.mall.widget.preview.polites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and lets the user pinch-zoom it (up to MAX_ZOOM
 * times the fitted size), drag and fling it while it is larger than the view. A tap is a click,
 * a long press a long click. While zoomed it keeps horizontal drags from a parent ViewPager until
 * the picture's edge is reached.
 */
public class GestureImageView extends ImageView {

    /**
     * The zoom range is fitScale to fitScale * MAX_ZOOM.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * About 60 frames a second.
     */
    private static final long FRAME_DELAY = 16;

    /** Centre of the picture in view coordinates. */
    private float x;
    private float y;
    /**
     * View pixels per drawable pixel; fitScale is its value when fitted, and the lower bound of
     * zooming.
     */
    private float scale = 1f;
    private float fitScale = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    private Animation animation;
    /**
     * Uptime of the last frame, so each update is given the milliseconds elapsed since then.
     */
    private long lastFrameTime;

    public GestureImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Either the size or the drawable may come first; reset does nothing until both exist.
        reset();
    }

    /**
     * Fits the whole picture in the view, centred.
     */
    private void reset() {
        stopAnimation();
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1080x1920 view and a 2000x1000 picture give min(0.54, 1.92) = 0.54: the width fills
        // and the picture is 540 pixels tall, centred.
        fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        scale = fitScale;
        x = getWidth() / 2f;
        y = getHeight() / 2f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, dw, dh);
        canvas.save();
        // The canvas calls act on the drawing in reverse order: the picture is centred on its
        // origin, scaled, then placed at (x, y).
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        canvas.translate(-dw / 2f, -dh / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }

    private float imageWidth() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() * scale;
    }

    private float imageHeight() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() * scale;
    }

    /**
     * Moves the picture, keeping it centred on an axis where it is smaller than the view and
     * keeping its edges outside the view where it is larger.
     */
    private void moveBy(float dx, float dy) {
        x = clamp(x + dx, imageWidth(), getWidth());
        y = clamp(y + dy, imageHeight(), getHeight());
        invalidate();
    }

    private static float clamp(float centre, float size, int viewSize) {
        if (size <= viewSize) {
            return viewSize / 2f;
        }
        // For a 1080 view and a 2160 picture, the centre is held within 0 to 1080, so neither edge
        // comes inside the view.
        return Math.max(viewSize - size / 2f, Math.min(size / 2f, centre));
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float half = imageWidth() / 2f;
        // A one-pixel margin keeps rounding from counting as scrollable; when the picture fits,
        // false lets the parent take the swipe.
        if (imageWidth() <= getWidth() + 1) {
            return false;
        }
        // For direction > 0 it asks whether the right edge is still past the view's right edge;
        // otherwise whether the left edge is past its left.
        return direction > 0 ? x + half > getWidth() + 1 : x - half < -1;
    }

    private void startAnimation(Animation animation) {
        // Stopping first keeps a single frame chain running.
        stopAnimation();
        this.animation = animation;
        lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(animationRunnable, FRAME_DELAY);
    }

    private void stopAnimation() {
        removeCallbacks(animationRunnable);
        animation = null;
    }

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            boolean running = animation.update(GestureImageView.this, now - lastFrameTime);
            lastFrameTime = now;
            if (running) {
                postDelayed(this, FRAME_DELAY);
            } else {
                animation = null;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
            // A second finger means a pinch, so the parent stops intercepting and does not turn it
            // into a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and true keeps the rest of the gesture coming here.
        return true;
    }

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With fitScale 0.5, scale 1.8 and factor 1.2, the result is 2.16, capped to 2.0.
            float newScale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * detector.getScaleFactor()));
            // The point under the fingers' focus stays where it is.
            float ratio = newScale / scale;
            x = detector.getFocusX() + (x - detector.getFocusX()) * ratio;
            y = detector.getFocusY() + (y - detector.getFocusY()) * ratio;
            scale = newScale;
            // Re-clamps after the zoom, which re-centres an axis that has become smaller than the
            // view.
            moveBy(0, 0);
            return true;
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A finger down halts a running fling.
            stopAnimation();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The detector gives the previous position minus the current one, so it is negated to
            // follow the finger.
            moveBy(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            FlingAnimation fling = new FlingAnimation();
            fling.setVelocityX(velocityX);
            fling.setVelocityY(velocityY);
            fling.setListener(new FlingAnimationListener() {
                @Override
                public void onMove(float deltaX, float deltaY) {
                    // Fling moves pass through moveBy, so they are clamped like drags.
                    moveBy(deltaX, deltaY);
                }

                @Override
                public void onComplete() {
                }
            });
            startAnimation(fling);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }
    };
}
