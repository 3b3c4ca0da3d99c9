/*
 * Shows a vertical wheel that keeps the current item in the middle row and rebuilds its row views
 * from the adapter after each change. Drags and flings become one-row steps through move, which
 * stops at either end of the list. The gesture listener and the fling runnable share currentItem,
 * scrollOffset and flingSteps. Each step goes through setCurrentItem, so the changed listeners
 * hear every row passed, not just the last one.
 */
package com.eldadex.mall.widget.cityPicker.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.eldadex.mall.widget.cityPicker.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示 VISIBLE_ITEMS 行，当前项在中间。
 * Dragging moves the current item one row per item height, a fling moves it several rows, a tap
 * on a row reports that row to the clicked listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * Odd, so one row sits in the middle with VISIBLE_ITEMS / 2 rows (two) above and below it.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Milliseconds between two fling steps.
     */
    private static final int FLING_STEP_DELAY = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private GestureDetector gestureDetector;
    /**
     * Drag distance, in pixels, not yet turned into whole rows; it is reset on each finger down.
     */
    private float scrollOffset;
    /**
     * Fling rows still to go: the sign gives the direction and zero means no fling runs.
     */
    private int flingSteps;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Shows the new items from the first one; no change is reported.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // A pending fling step is dropped, so it cannot move the wheel through the new list.
        removeCallbacks(flingRunnable);
        flingSteps = 0;
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so a listener already sees the new rows.
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // With currentItem 0 this runs i from -2 to 2, and the two negative indexes get empty
        // rows. Views are inflated anew each time, as no convertView is passed.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item);
        }
    }

    private int itemHeight() {
        // Before layout a child's height is 0, so the view height divided by the row count is used
        // instead; it is at least 1, because tap and fling divide by it.
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private boolean move(int delta) {
        int target = currentItem + delta;
        // A false return stops the drag loops and ends a fling at the list's ends.
        if (viewAdapter == null || target < 0 || target >= viewAdapter.getItemsCount()) {
            return false;
        }
        setCurrentItem(target);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // One row per run; if a step fails at an end, the remaining steps are cleared.
            if (flingSteps != 0 && move(flingSteps > 0 ? 1 : -1)) {
                flingSteps += flingSteps > 0 ? -1 : 1;
                postDelayed(this, FLING_STEP_DELAY);
            } else {
                flingSteps = 0;
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            removeCallbacks(flingRunnable);
            flingSteps = 0;
            scrollOffset = 0;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A finger moving up (positive distance) brings the following items to the middle.
            scrollOffset += distanceY;
            int height = itemHeight();
            // With a row height of 100 and an offset of 250, two rows move and 50 is left for the
            // next scroll.
            while (scrollOffset >= height && move(1)) {
                scrollOffset -= height;
            }
            while (scrollOffset <= -height && move(-1)) {
                scrollOffset += height;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling up has a negative velocity, so it moves forward: velocity -2000 with a row
            // height of 100 gives round(2000 / 500) = 4 rows.
            flingSteps = Math.round(-velocityY / (itemHeight() * 5f));
            post(flingRunnable);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The top row is currentItem - 2; with currentItem 7, rows 100 high and a tap at y
            // 350, the index is 7 - 2 + 3 = 8. Taps on empty padding rows fall outside the items
            // and are ignored.
            int index = currentItem - VISIBLE_ITEMS / 2 + (int) (e.getY() / itemHeight());
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(WheelView.this, index);
                }
            }
            return true;
        }
    };
}
