/*
 * A FrameLayout that turns vertical touch drags and flings into nested-scrolling calls to its
 * parent before passing each event on to its children. dispatchTouchEvent records the down point
 * and feeds a VelocityTracker. After touchSlop it decides whether the drag is horizontal or
 * vertical. For vertical drags that canHandleScrollDelta allows, each step is offered to the
 * parent, first through dispatchNestedPreScroll and then through dispatchNestedScroll. On up or
 * cancel it computes a fling velocity and offers that the same way. All nested-scrolling calls go
 * through one NestedScrollingChildHelper.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.lite.support.v4.view.NestedScrollingChild;
import android.lite.support.v4.view.NestedScrollingChildHelper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class NestedScrollFrameLayout extends FrameLayout implements NestedScrollingChild {
    /**
     * Reused output arrays: scrollOffset receives how far this view moved in the window, and
     * scrollConsumed receives how much of the delta the parent took.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int activePointerId;
    private VelocityTracker velocityTracker;
    private NestedScrollingChildHelper nestedScrollHelper;
    private boolean isBeingDragged = false;
    private boolean isHorizontalDrag = false;
    /**
     * The value written into activePointerId when a gesture ends.
     */
    private int invalidPointerId = -1;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int touchSlop;
    private float lastMotionX;
    private float downX;
    private float lastMotionY;
    private float downY;

    public NestedScrollFrameLayout(Context context) {
        super(context);
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.ekD;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Subclasses decide whether a vertical delta in pixels may go to the nested parent. The delta
     * is positive when the finger moves up.
     */
    public abstract boolean canHandleScrollDelta(int delta);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int dealtX;
        float y;
        float x;
        int scrollY;
        int heightChange;
        // Created lazily on the first event of a gesture, because up and cancel recycle it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            // On down, records the start point and requests a vertical (2) nested scroll.
            case 0:
                downY = event.getY();
                downX = event.getX();
                lastMotionY = downY;
                activePointerId = event.getPointerId(0);
                startNestedScroll(2);
                break;
            // Up (1) and cancel (3) end the drag and may dispatch a fling.
            case 1:
            case 3:
                isBeingDragged = false;
                isHorizontalDrag = false;
                VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second, capped at maxFlingVelocity. It is negated so
                // that a fast upward swipe gives a positive value, the same sign as a move delta.
                velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                dealtX = -(int) tracker.getYVelocity(this.activePointerId);
                if (Math.abs(dealtX) > this.minFlingVelocity) {
                    // The scroll range is the child's height minus the padded view height, floored
                    // at 0. With a 1500 px child in a 1000 px view without padding, a scroll of
                    // 500 with a positive fling counts as unable to scroll further.
                    scrollY = getScrollY();
                    // whether the content can still scroll in the fling direction
                    if ((scrollY > 0 || dealtX > 0) && (scrollY < (getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop())) : 0) || dealtX < 0)) {
                        scrollY = 1;
                    } else {
                        scrollY = 0;
                    }

                    // The parent gets the pre-fling first. Only if it declines is the fling
                    // dispatched, with a flag saying whether this view could still move.
                    if (!dispatchNestedPreFling(0.0F, dealtX)) {
                        dispatchNestedFling(0.0F, dealtX, scrollY != 0);
                    }
                }

                // Ends the nested scroll and drops the tracker so the next gesture starts fresh.
                this.activePointerId = this.invalidPointerId;
                stopNestedScroll();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            case 2:
                y = event.getY();
                x = event.getX();
                // Each delta is the previous position minus the current one, so an upward finger
                // motion gives a positive dealtX. heightChange holds the horizontal delta.
                dealtX = (int) this.lastMotionY - (int) y;
                heightChange = (int) this.lastMotionX - (int) x;
                lastMotionY = y;
                // The drag starts once either axis has moved touchSlop from the down point, and it
                // is horizontal only if the x distance is greater. For example, with a slop of 8,
                // a down at (100,100) and a move to (103,110) start a vertical drag. The direction
                // holds until up or cancel.
                if ((Math.abs(downY - y) >= touchSlop || Math.abs(downX - x) >= touchSlop) && !isBeingDragged) {
                    isBeingDragged = true;
                    if (Math.abs(x - downX) > Math.abs(y - downY)) {
                        isHorizontalDrag = true;
                    }
                }

                if (isBeingDragged && !isHorizontalDrag && canHandleScrollDelta(dealtX) && dispatchNestedPreScroll(0, dealtX, this.scrollConsumed, this.scrollOffset)) {
                    // The parent's share is removed from the delta, and lastMotionY and the event
                    // are shifted by how far the view moved, so the next delta is not counted
                    // twice.
                    lastMotionY -= (float) this.scrollOffset[1];
                    dealtX -= this.scrollConsumed[1];
                    event.offsetLocation(heightChange, this.scrollConsumed[1]);
                    // Whatever the parent did not take is reported as unconsumed y.
                    if (dispatchNestedScroll(0, 0, 0, dealtX, this.scrollOffset)) {
                        lastMotionY -= (float) this.scrollOffset[1];
                        event.offsetLocation(0.0F, this.scrollOffset[1]);
                    }
                }

                // During a vertical drag, x is pinned to the down point so children see no
                // sideways motion.
                if (!isHorizontalDrag) {
                    event.offsetLocation(downX - event.getX(), 0.0F);
                }
        }

        // Read after any pinning, so during a vertical drag lastMotionX holds downX rather than
        // the raw x.
        lastMotionX = event.getX();
        return super.dispatchTouchEvent(event);
    }
}
