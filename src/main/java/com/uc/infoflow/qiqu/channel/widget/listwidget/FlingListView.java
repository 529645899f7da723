/*
 * Makes the list snap so that one item lines up with its top after a touch gesture. Touches pass
 * through FlingTouchListener into a GestureDetector driven by FlingGestureListener. That listener
 * picks the first visible position or the next one and turns it into a pixel distance. It then
 * posts a ScrollByRunnable whose duration comes from the fling velocity. Caller scroll listeners
 * are only stored, and this class's own OnScrollListener methods forward to them.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class FlingListView extends InfoFlowListView
        implements android.widget.AbsListView.OnScrollListener {
    private final android.view.GestureDetector.OnGestureListener gestureListener;
    int mCurrentPosition;
    GestureDetector mGestureDetector;
    private android.widget.AbsListView.OnScrollListener scrollListener;
    boolean isDragging;
    boolean isFlinging;
    float downY;
    float deltaY;

    /**
     * Overridden to store the listener rather than register it, so the framework keeps the
     * ForwardingScrollListener set in the constructor.
     */
    public final void setOnScrollListener(android.widget.AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Returns the on-screen child for a visible position; for any other position it asks the
     * adapter for a new, unattached view.
     */
    final View getViewAt(int index) {
        android.view.View view = null;
        int first = getFirstVisiblePosition();
        int last = (getChildCount() + first) - 1;
        if (index >= first && index <= last) {
            view = getChildAt(index - first);
        } else {
            view = getAdapter().getView(index, null, this);
        }
        return view;
    }

    // Scroll distance from the first visible item to the target position, using one item height per position.
    private int computeDistanceBetweenPositions(int firstPosition, int targetPosition) {
        View firstView = getViewAt(firstPosition);
        if (firstView == null) {
            return 0;
        }
        int top = Utilities.getRelativeLocation(firstView, this)[1];
        View view = getViewAt(getFirstVisiblePosition());
        View childAt = getChildAt(0);
        // Example: with a first row top of -850 and a row height of 1000, a target one past the
        // first gives 1000 × 1 - 850 = 150. A target equal to the first gives -850, bringing that
        // row fully back.
        return (childAt != null ? childAt.getHeight() : view.getHeight()) * (targetPosition - firstPosition) + top;
    }


    public FlingListView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
        gestureListener = new FlingGestureListener();
        mGestureDetector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener(new FlingTouchListener(this));
        // Registered through super so the overriding setOnScrollListener above does not capture
        // it.
        super.setOnScrollListener(new ForwardingScrollListener(this));
    }

    /**
     * Snaps the list as a fling with the given vertical velocity would (the scroll listener's
     * call when a touch scroll ends without a fling of its own).
     */
    static void fling(FlingListView view, float velocityY) {
        // A fresh listener is used with null events, which onFling never reads; only velocityY
        // matters.
        view.new FlingGestureListener().onFling(null, null, 0.0F, velocityY);
    }

    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {


        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int firstPosition = getFirstVisiblePosition();
            View firstView = getViewAt(firstPosition);
            // Example with a 1000-pixel first row: a positive velocity moves on when its bottom is
            // at 200 or less. A negative velocity moves on when its bottom is below 800. Either
            // case requires that a next position exists.
            if (velocityY > 0.0F) {
                if ((firstView == null || firstView.getBottom() <= firstView.getHeight() * 1 / 5) && firstPosition + 1 < getCount()) {
                    mCurrentPosition = firstPosition + 1;
                } else {
                    mCurrentPosition = firstPosition;
                }
            } else if (firstView == null || firstView.getBottom() >= firstView.getHeight() * 4 / 5 || firstPosition + 1 >= getAdapter().getCount()) {
                mCurrentPosition = firstPosition;
            } else {
                mCurrentPosition = firstPosition + 1;
            }
            int targetPosition = mCurrentPosition;
            int firstVisible = getFirstVisiblePosition();
            int distance = computeDistanceBetweenPositions(firstVisible, targetPosition);
            if (distance != 0) {
                float rawSpeed = 0.3F * velocityY;
                // keep the speed at no less than 1000 in the fling direction
                float clampedSpeed;
                if (rawSpeed <= 0.0F) {
                    clampedSpeed = Math.min(rawSpeed, -1000F);
                } else {
                    clampedSpeed = Math.max(rawSpeed, 1000F);
                }
                float speed = clampedSpeed;
                if (speed == 0.0F) {
                    speed = 1000F;
                }
                // Speed is 0.3 × velocity, raised to at least 1000 in magnitude. Velocity 2000
                // gives 1000, so 150 pixels take 150 ms; velocity -5000 gives -1500 and 100 ms.
                int duration = (int) Math.abs((float) distance / speed * 1000F);
                post(new ScrollByRunnable(FlingListView.this, distance, duration));
            }
            return true;
        }

        private FlingGestureListener() {
        }
    }


}
