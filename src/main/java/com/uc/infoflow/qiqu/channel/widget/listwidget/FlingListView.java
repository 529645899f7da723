package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * After a fling, aligns either the first visible item or the next one, scrolling at a speed
 * derived from the fling velocity.
 */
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

    public final void setOnScrollListener(android.widget.AbsListView.OnScrollListener onscrolllistener) {
        scrollListener = onscrolllistener;
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(abslistview, i);
        }
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (scrollListener != null) {
            scrollListener.onScroll(abslistview, i, j, k);
        }
    }

    /**
     * Visible positions return the on-screen child. Others get a fresh, unattached view from the
     * adapter.
     */
    final View getViewAt(int index) {
        android.view.View view = null;
        int i = getFirstVisiblePosition();
        int j = (getChildCount() + i) - 1;
        if (index >= i && index <= j) {
            view = getChildAt(index - i);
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
        // Example: rows 600 px high, first row top at -200, target one past the first: 600 * 1 -
        // 200 = 400 px.
        return (childAt != null ? childAt.getHeight() : view.getHeight()) * (targetPosition - firstPosition) + top;
    }


    public FlingListView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
        gestureListener = new FlingGestureListener();
        mGestureDetector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener(new FlingTouchListener(this));
        // Registered through super because this class's setOnScrollListener only stores the
        // caller's listener for the forwarding methods above.
        super.setOnScrollListener(new ForwardingScrollListener(this));
    }

    /**
     * Snaps the list as a fling with the given vertical velocity would (the scroll listener's
     * call when a touch scroll ends without a fling of its own).
     */
    static void fling(FlingListView view, float velocityY) {
        view.new FlingGestureListener().onFling(null, null, 0.0F, velocityY);
    }

    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {


        public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
            int i = getFirstVisiblePosition();
            View view = getViewAt(i);
            // A downward fling (positive Y velocity) advances only when at most a fifth of the
            // first row's height is still showing. An upward one stays put unless less than four
            // fifths shows. Both need a next item.
            if (f1 > 0.0F) {
                if ((view == null || view.getBottom() <= view.getHeight() * 1 / 5) && i + 1 < getCount()) {
                    mCurrentPosition = i + 1;
                } else {
                    mCurrentPosition = i;
                }
            } else if (view == null || view.getBottom() >= view.getHeight() * 4 / 5 || i + 1 >= getAdapter().getCount()) {
                mCurrentPosition = i;
            } else {
                mCurrentPosition = i + 1;
            }
            int j = mCurrentPosition;
            int k = getFirstVisiblePosition();
            int l = computeDistanceBetweenPositions(k, j);
            if (l != 0) {
                // Speed is 0.3 of the fling velocity, at least 1000 px/s either way, and duration
                // is |distance / speed| * 1000 ms. Example: 400 px at velocity 2000 gives 600,
                // raised to 1000, so 400 ms.
                float f2 = 0.3F * f1;
                // keep the speed at no less than 1000 in the fling direction
                float f4;
                if (f2 <= 0.0F) {
                    f4 = Math.min(f2, -1000F);
                } else {
                    f4 = Math.max(f2, 1000F);
                }
                float f3 = f4;
                if (f3 == 0.0F) {
                    f3 = 1000F;
                }
                int i1 = (int) Math.abs((float) l / f3 * 1000F);
                ScrollByRunnable scrollbyrunnable = new ScrollByRunnable(FlingListView.this, l, i1);
                // Posted so the scroll starts after the current touch event is handled.
                post(scrollbyrunnable);
            }
            return true;
        }

        private FlingGestureListener() {
        }
    }


}
