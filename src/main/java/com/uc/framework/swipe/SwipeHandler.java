package com.uc.framework.swipe;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.uc.framework.WindowSwipeHelper;
import com.uc.util.base.log.Log;

/**
 * Chooses, per swipe axis, when a drag may start, how it moves the target view and how it animates
 * out; the view only ever scrolls between minus its size and zero.
 */
public abstract class SwipeHandler {
    static boolean DEBUG = false;
    static String TAG = "WindowSwipeHelper";
    static float dragRatio = 0.75f;
    public WindowSwipeHelper helper;
    protected boolean isScrollableChild = false;
    protected boolean isScrollableAtEdge = false;
    protected int childScrollOffset;
    public View targetView;

    /**
     * 根据滚动偏移更新拖动进度
     */
    public abstract void updateDragProgress(int x, int y);

    /**
     * 绘制下层视图和阴影
     */
    public abstract void drawShadow(Canvas canvas, View boundView, Drawable shadowDrawable, float swipeProgress);
    /**
     * 开始拖动后，开始自动动画
     *
     * @param open true 回到原位，false 滑出
     * @param scroller 滚动器
     */
    public abstract void startAutoScroll(boolean open, Scroller scroller);

    /**
     * 尝试获得拖动事件
     */
    public abstract boolean tryBeginDrag(float x, float y);
    /**
     * 拖动中
     */
    public abstract void dragTo(float x, float y);

    /**
     * 手松开时，滑动速度
     *
     * @return 速度，大于0向右（向下）滑，小于0向左（向上）滑
     */
    public abstract int getVelocity();

    /**
     * 当移动手指时是否需要启动拖动
     */
    public abstract boolean shouldStartDrag(WindowSwipeHelper helper, float x, float y);

    /**
     * Records isScrollableChild and isScrollableAtEdge, or adds the child's own scroll to
     * childScrollOffset; true means the child does not block the swipe.
     */
    protected abstract boolean checkChildAtEdge(View child);
    /**
     * Given the xy coordinate of the event, determine whether the swipe drag may start there.
     *
     * @param viewToCheck the view to check, together with its children.
     * @param checkV whether viewToCheck itself is checked and recorded as the touch target
     * @param x the x offset that is currently effective, relative to viewToCheck
     * @param y the y offset that is currently effective, relative to viewToCheck
     * @return whether this view can be dragged
     *
     */
    public final boolean checkIfCanBeDragged(View viewToCheck, boolean checkV, int x, int y) {
        if (DEBUG) Log.d(TAG, "==checkIfCanBeDragged, viewToCheck: " + viewToCheck);
        // The offset sums the scroll of every view on the hit path, so it must start at zero for
        // each new check.
        if(childScrollOffset != 0) {
            childScrollOffset = 0;
        }
        boolean canDrag = false;
        if (checkV) {
            helper.touchTarget = viewToCheck;
            canDrag = checkChildAtEdge(viewToCheck);
            // A child that scrolls itself and reports being at its edge decides for its whole
            // subtree; its children are not checked.
            if (canDrag && isScrollableChild) {
                return true;
            }

            if (!canDrag) {
                return false;
            }
        }

        if (viewToCheck instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) viewToCheck;
            final int scrollX = viewToCheck.getScrollX();
            final int scrollY = viewToCheck.getScrollY();
            final int childCount = group.getChildCount();
            final int realX = x + scrollX;
            final int realY = y + scrollY;
            final Rect hitRect = new Rect();
            if (DEBUG) Log.d(TAG, "viewToCheck is a ViewGroup, childCount: " + childCount);
            if (DEBUG) Log.d(TAG, "realX: " + realX + " realY:" + realY);
            // Goes from last child to first, the top-most drawn first, so an overlapping child on
            // top is checked before the one below it.
            for (int i = childCount - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                child.getHitRect(hitRect);
                if (DEBUG) Log.d(TAG, "checking child: " + child + ", hitRect: " + hitRect);
                if (hitRect.contains(realX, realY)) {
                    if (DEBUG) Log.d(TAG, "hit child: " + child);
                    // Child coordinates add the parent's scroll and subtract the child's position,
                    // e.g. x 50, scrollX 20, left 30 gives 40.
                    canDrag = checkIfCanBeDragged(child, true, realX - child.getLeft(), realY - child.getTop());
                    // A hit scrollable child that is not at its edge, or any positive scroll on
                    // the path, vetoes the drag at once.
                    if (isScrollableChild && !isScrollableAtEdge) {
                        return false;
                    } else if(childScrollOffset > 0) {
                        return false;
                    }
                }
            }
            if (DEBUG) Log.d(TAG, "view group for loop ends, viewToCheck: " + viewToCheck);
            // A group that nothing under the touch vetoed can be dragged, even with no child hit.
            canDrag = true;
        } else {
            // With checkV false a plain view is never draggable.
            canDrag = checkV && (childScrollOffset <= 0);
        }

        return canDrag;
    }
}
