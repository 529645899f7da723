/*
 * Lets a window be dragged to the right by giving its target view a negative scrollX, from 0 at
 * rest to minus its measured width when fully out. shouldStartDrag and tryBeginDrag compare the
 * move with the down point stored in the shared helper. dragTo then follows the finger using
 * helper.lastX, and startAutoScroll hands the remaining distance to a Scroller. checkChildAtEdge
 * feeds the inherited hierarchy walk, so a touched child that is not at its left edge keeps the
 * gesture.
 */
package com.uc.framework.swipe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Scroller;

import com.uc.framework.WindowSwipeHelper;
import com.uc.util.base.log.Log;

public final class HorizontalSwipeHandler extends SwipeHandler {

    @Override
    public final void updateDragProgress(int x, int y) {
        // Progress is the absolute offset divided by the width. For example, x of -250 on a 1000
        // px view gives 0.25.
        helper.viewOffset = ((float) Math.abs(x)) / targetView.getMeasuredWidth();
    }

    @Override
    public final void drawShadow(Canvas canvas, View boundView,
                           Drawable shadowDrawable, float swipeProgress) {
        final int offsetX = targetView.getScrollX();
        // Only a negative scrollX, meaning the window has moved right, exposes a strip on the
        // left.
        if (offsetX < 0) {
            // The shadow fades as the swipe goes on: progress 0.25 gives alpha 191, and progress 1
            // gives 0.
            final int alpha = (int) (255 * (1 - swipeProgress));
            int height = targetView.getMeasuredHeight();
            if (null != boundView) {
                canvas.save();
                canvas.translate(offsetX, 0);
                // The clip is -offsetX wide, so boundView and the shadow are drawn only in the
                // uncovered strip.
                canvas.clipRect(0, 0, -offsetX, height);
                boundView.draw(canvas);
                shadowDrawable.setAlpha(alpha);
                shadowDrawable.setBounds(0, 0, -offsetX, height);
                shadowDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public final void startAutoScroll(boolean open, Scroller scroller) {
        int offsetX = targetView.getScrollX();
        int targetDx = -targetView.getMeasuredWidth();
        // When open is true the target is scrollX 0; otherwise it is minus the width. dx is the
        // distance still to travel.
        final int dx = (open ? 0 : targetDx) - offsetX;
        final int duration;

        float rawDuration = (float) (helper.duration);
        float width = (float) targetView.getMeasuredWidth();
        if (width > 0) {
            float distanceRatio = Math.abs(dx) / width;
            // Duration grows with the share of the width left to travel and is capped at 600. With
            // helper.duration 300, width 1000 and scrollX -400, opening moves 400 in 210, while
            // closing moves -600 in 240. A zero width uses the raw duration.
            duration = (int) Math
                    .min((1 + distanceRatio) * rawDuration / 2, 600);
        } else {
            duration = (int) rawDuration;
        }
        scroller.startScroll(offsetX, 0, dx, 0, duration);
        targetView.invalidate();
    }

    @Override
    public final boolean tryBeginDrag(float x, float y) {
        final float dx = x - helper.downX;
        final float adx = Math.abs(dx);
        final float ady = Math.abs(y - helper.downY);
        // Only a rightward move past the slop counts, and 0.75 times its horizontal distance must
        // exceed the vertical one. For example, dx 30 with dy 20 passes, but dy 25 fails.
        if (dx > 0 && adx > helper.touchSlop && 0.75f * adx > ady) {
            // Setting lastX here makes the first dragTo measure from this point rather than from
            // the down point.
            helper.lastX = x;
            return true;
        }
        return false;
    }

    @Override
    public final void dragTo(float x, float y) {
        // Moving the finger right gives a negative delta, which lowers scrollX.
        float deltaX = helper.lastX - x;
        helper.lastX = x;

        float oldScrollX = targetView.getScrollX();
        float newScrollX = oldScrollX + deltaX;
        float leftBound = -targetView.getMeasuredWidth();
        final float rightBound = 0;

        // The delta is trimmed so that scrollX stays between minus the width and 0.
        if (newScrollX > rightBound) {
            deltaX = rightBound - oldScrollX;
        } else if (newScrollX < leftBound) {
            deltaX = leftBound - oldScrollX;
        }
        if (deltaX != 0) {
            targetView.scrollBy((int) deltaX, 0);
            targetView.invalidate();
        }
    }

    @Override
    public final int getVelocity() {
        int velocity = 0;
        if (helper != null && helper.velocityTracker != null) {
            helper.velocityTracker.computeCurrentVelocity(1000);
            velocity = (int) helper.velocityTracker.getXVelocity();
        }
        return velocity;
    }

    @Override
    public final boolean shouldStartDrag(WindowSwipeHelper helper, float x, float y) {
        final float deltaX = x - helper.downX;
        final float deltaY = y - helper.downY;
        final float xDiff = Math.abs(deltaX);
        final float yDiff = Math.abs(deltaY);

        // Only rightward moves are checked. checkV is false, so targetView is not tested itself,
        // but its children under the touch are.
        if (deltaX > 0) {
            if (DEBUG) Log.d(TAG, "deltaX > 0, checkIfCanBeDragged.");
            boolean isCanBeDragged = checkIfCanBeDragged(targetView, false, (int) x, (int) y);
            if (isCanBeDragged) {
                if (DEBUG) Log.d(TAG, "CAN be dragged.");
                // Down point and slop come from the helper parameter, while checkIfCanBeDragged
                // uses the field.
                if (xDiff > helper.touchSlop  && xDiff * dragRatio > yDiff) {
                    if (DEBUG) Log.d(TAG, "onBeginDragged.");
                    return true;
                } else {
                    if (DEBUG) {
                        if (yDiff > helper.touchSlop) {
                            Log.d(TAG, "yDiff > mTouchSlop, unable to drag.");
                        }

                    }
                }
            } else {
                if (DEBUG) Log.d(TAG, "CANNOT be dragged.");
            }
        } else if (deltaX < 0){
            if (DEBUG) Log.d(TAG, "deltaX < 0, unable to drag.");
        }
        return false;
    }


    @Override
    protected final boolean checkChildAtEdge(View child) {
        boolean canDrag = false;
        if (child instanceof WindowSwipeHelper.IScrollable) {
            isScrollableChild = true;
            // An IScrollable child allows the drag only at its left edge. isScrollableChild also
            // lets checkIfCanBeDragged stop at this view.
            isScrollableAtEdge = ((WindowSwipeHelper.IScrollable) child).isLeftEdge();
            canDrag = isScrollableAtEdge;
            if (DEBUG) Log.d(TAG, "mIsIScrollableOnLeftEdge: " + isScrollableAtEdge);
        } else {
            isScrollableChild = false;
            final int scrollOffset = child.getScrollX();
            childScrollOffset += scrollOffset;
            if (DEBUG) Log.d(TAG, "mChildScrollXHolder: " + childScrollOffset);
            // A positive scrollX, for example 40, blocks the drag.
            canDrag = childScrollOffset <= 0;
        }
        return canDrag;
    }
}
