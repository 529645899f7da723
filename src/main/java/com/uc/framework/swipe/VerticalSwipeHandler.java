/*
 * Lets a window be dragged downward by giving its target view a negative scrollY, from 0 at rest
 * to minus its measured height when fully out. shouldStartDrag checks the touched hierarchy and
 * the move against the helper's down point. dragTo then follows the finger through helper.lastY,
 * and startAutoScroll passes the remaining distance to a Scroller. checkChildAtEdge lets
 * IVerticalScrollable children veto the gesture.
 */
package com.uc.framework.swipe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Scroller;

import com.uc.framework.WindowSwipeHelper;
import com.uc.util.base.log.Log;

public final class VerticalSwipeHandler extends SwipeHandler {

    @Override
    public final void updateDragProgress(int x, int y) {
        // Progress is |y| over the height. For example, -300 on a 1200 px view gives 0.25.
        helper.viewOffset = ((float) Math.abs(y)) / targetView.getMeasuredHeight();
    }

    @Override
    public final void drawShadow(Canvas canvas, View boundView,
                           Drawable shadowDrawable, float swipeProgress) {
        final int offsetY = targetView.getScrollY();
        // Only a negative scrollY, meaning the window has moved down, exposes a strip at the top.
        if (offsetY < 0) {
            // Alpha falls as the swipe goes on: progress 0.5 gives 127.
            final int alpha = (int) (255 * (1 - swipeProgress));
            int width = targetView.getMeasuredWidth();

            if (null != boundView) {
                // Saved and restored here, so the translate and clip do not stay on the canvas after
                // this returns.
                final int saveCount = canvas.save();
                canvas.translate(0, offsetY);
                canvas.clipRect(0, 0, width, -offsetY);
                boundView.draw(canvas);
                shadowDrawable.setAlpha(alpha);
                shadowDrawable.setBounds(0, 0, width, -offsetY);
                shadowDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    public final void startAutoScroll(boolean shouldOpen, Scroller scroller) {
        int offsetY = targetView.getScrollY();
        int targetDy = -targetView.getMeasuredHeight();
        // shouldOpen returns to 0; otherwise the target is minus the height.
        final int dy = (shouldOpen ? 0 : targetDy) - offsetY;

        final int duration;

        float rawDuration = (float) (helper.duration);
        float height = (float) targetView.getMeasuredHeight();
        if (height > 0) {
            float distanceRatio = Math.abs(dy) / height;
            // Duration is scaled by the share of the height still to travel and capped at 600.
            // With duration 300, height 1000 and scrollY -200, opening moves 200 in 180. A zero
            // height uses the raw duration.
            duration = (int) Math
                    .min((1 + distanceRatio) * rawDuration / 2, 600);
        } else {
            duration = (int) rawDuration;
        }
        scroller.startScroll(0, offsetY, 0, dy, duration);
        targetView.invalidate();
    }

    @Override
    public final boolean tryBeginDrag(float x, float y) {
        // Always refuses and leaves lastY unchanged, so a drag can only begin through
        // shouldStartDrag.
        return false;
    }

    @Override
    public final void dragTo(float x, float y) {
        // Moving the finger down gives a negative delta, which lowers scrollY.
        float deltaY = helper.lastY - y;
        helper.lastY = y;

        float oldScrollY = targetView.getScrollY();
        float newScrollY = oldScrollY + deltaY;
        float topBound = -targetView.getMeasuredHeight();
        final float bottomBound = 0;

        // The delta is trimmed so that scrollY stays between minus the height and 0. Nothing
        // scrolls when the view is already at a bound.
        if (newScrollY > bottomBound) {
            deltaY = bottomBound - oldScrollY;
        } else if (newScrollY < topBound) {
            deltaY = topBound - oldScrollY;
        }
        if (deltaY != 0) {
            targetView.scrollBy(0, (int) deltaY);
            targetView.invalidate();
        }
    }

    @Override
    public final int getVelocity() {
        helper.velocityTracker.computeCurrentVelocity(1000);
        return (int) helper.velocityTracker.getYVelocity();
    }

    @Override
    public final boolean shouldStartDrag(WindowSwipeHelper helper, float x, float y) {
        final float deltaX = x - helper.downX;
        final float deltaY = y - helper.downY;
        final float xDiff = Math.abs(deltaX);
        final float yDiff = Math.abs(deltaY);

        // Only downward moves are checked. A move needs yDiff above the slop, and 0.75 times yDiff
        // must exceed xDiff: yDiff 40 with xDiff 25 passes.
        if (deltaY > 0) {
            if (DEBUG) Log.d(TAG, "deltaX > 0, checkIfCanBeDragged.");
            boolean isCanBeDragged = checkIfCanBeDragged(targetView, false, (int) x, (int) y);
            if (isCanBeDragged) {
                if (DEBUG) Log.d(TAG, "CAN be dragged.");
                if (yDiff > helper.touchSlop  && yDiff * dragRatio > xDiff) {
                    if (DEBUG) Log.d(TAG, "onBeginDragged.");
                    return true;
                } else {
                    if (DEBUG) if (xDiff > helper.touchSlop) {
                        Log.d(TAG, "yDiff > mTouchSlop, unable to drag.");
                    }
                }
            } else {
                if (DEBUG) Log.d(TAG, "CANNOT be dragged.");
            }
        } else if (deltaY < 0){
            if (DEBUG) Log.d(TAG, "deltaX < 0, unable to drag.");
        }
        return false;
    }

    @Override
    protected final boolean checkChildAtEdge(View child) {
        boolean canDrag = false;
        if (child instanceof WindowSwipeHelper.IVerticalScrollable) {
            isScrollableChild = true;
            // The drag is allowed only when isVerticalScrollable returns true for the child.
            isScrollableAtEdge = ((WindowSwipeHelper.IVerticalScrollable) child).isVerticalScrollable();
            canDrag = isScrollableAtEdge;
            if (DEBUG) Log.d(TAG, "mIsIScrollableOnLeftEdge: " + isScrollableAtEdge);
        } else {
            isScrollableChild = false;
            // Other views add their scrollY to childScrollOffset. Any positive total blocks the
            // drag.
            final int scrollOffset = child.getScrollY();
            childScrollOffset += scrollOffset;
            if (DEBUG) Log.d(TAG, "mChildScrollXHolder: " + childScrollOffset);
            canDrag = childScrollOffset <= 0;
        }
        return canDrag;
    }
}
