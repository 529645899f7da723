/*
 * Widens a view's clickable area. It takes the view's hit rectangle in its parent's coordinates,
 * grows each edge outward by its own amount and installs a TouchDelegate for that rectangle on the
 * parent. For example, a 100x40 rect at (0,0) with 20 more on top and 40 more at the bottom
 * becomes (0,-20)-(100,80).
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大view的点击区域
 * */
final class TouchAreaExpander implements Runnable {

    /**
     * 上边界继续扩展的宽度
     */
    final int topExpand;


    /**
     * 下边界继续扩展的宽度
     */
    final int bottomExpand;


    /**
     * 左边界继续扩展的宽度
     */
    final int leftExpand;


    /**
     * 右边界继续扩展的宽度
     */
    final int rightExpand;
    final View target;

    TouchAreaExpander(View view, int top, int bottom, int left, int right) {
        target = view;
        topExpand = top;
        bottomExpand = bottom;
        leftExpand = left;
        rightExpand = right;
    }

    @Override
    public final void run() {
        Rect hitRect = new Rect();
        target.setEnabled(true);
        target.getHitRect(hitRect);
        hitRect.top -= topExpand;
        hitRect.bottom += bottomExpand;
        hitRect.left -= leftExpand;
        hitRect.right += rightExpand;
        TouchDelegate delegate = new TouchDelegate(hitRect, target);
        // Only a View parent can hold the delegate; otherwise the enlarged rectangle is dropped. A
        // parent keeps one delegate, so this replaces any earlier one.
        if (View.class.isInstance(target.getParent())) {
            ((View) target.getParent()).setTouchDelegate(delegate);
        }

    }

}
