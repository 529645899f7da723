/*
 * A vertical LinearLayout that acts as a nested-scrolling parent and scrolls itself between 0 and
 * maxScroll before its scrolling child gets the rest of a vertical drag. onNestedPreScroll takes
 * the part of each drag that fits in that range and moves through scrollToY, which also reports
 * the new offset to stickyListener. When the nested scroll stops, or when a scroller run ends in
 * computeScroll, the view snaps to the nearer end with a 300 ms eased animation.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.lite.support.v4.view.NestedScrollingParent;
import android.lite.support.v4.view.NestedScrollingParentHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;

public class ChannelTabSwitcher extends LinearLayout implements NestedScrollingParent {
    /**
     * Upper bound for getScrollY(), where 0 means fully expanded.
     */
    public int maxScroll;
    public OverScroller scroller;
    private final NestedScrollingParentHelper nestedScrollParentHelper;
    public ValueAnimator scrollAnimator;
    private boolean isFling;
    public StickyLayoutListener stickyListener;

    public ChannelTabSwitcher(Context context, int maxScroll) {
        super(context);
        setOrientation(1);
        nestedScrollParentHelper = new NestedScrollingParentHelper(this);
        this.maxScroll = maxScroll;
        scroller = new OverScroller(getContext());
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only gestures that include the vertical axis bit (2).
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Stores the accepted axes so that getNestedScrollAxes can report them.
        nestedScrollParentHelper.ekJ = axes;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Snaps to the nearer end. With maxScroll 200, a scroll of 120 goes to 200, while exactly
        // 100 goes back to 0.
        if (getScrollY() > maxScroll / 2) {
            animateScrollTo(maxScroll);
        } else {
            animateScrollTo(0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        consumed[0] = 0;
        // For an upward drag, takes as much of dy as still fits. For example, with maxScroll 200,
        // scrollY 150 and dy 80, it consumes 50 and stops at 200.
        if (scrollY < maxScroll && dy > 0) {
            if (maxScroll - scrollY > dy) {
                consumed[1] = dy;
                scrollToY(scrollY + dy);
            } else {
                consumed[1] = maxScroll - scrollY;
                scrollToY(maxScroll);
            }
        }

        // A downward drag (negative dy) follows the same rule toward 0. Only one of the two
        // branches can run, because dy has a single sign.
        if (scrollY > 0 && dy < 0) {
            if (scrollY > Math.abs(dy)) {
                consumed[1] = dy;
                scrollToY(scrollY + dy);
            } else {
                consumed[1] = -scrollY;
                scrollToY(0);
            }
        }

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollParentHelper.ekJ;
    }


    /**
     * Equal offsets are skipped so the listener hears only real moves, and it is told the target y
     * before scrollTo runs.
     */
    public void scrollToY(int y) {
        if (getScrollY() != y) {
            if (stickyListener != null) {
                stickyListener.onScroll(y);
            }
            scrollTo(0, y);
        }

    }

    public final void animateScrollTo(final int y) {
        final int scrollY = getScrollY();
        // No animator is built when the view is already at y, so scrollAnimator may still hold an
        // earlier one.
        if (scrollY != y) {
            scrollAnimator = ValueAnimator.ofInt(new int[]{scrollY, y});
            scrollAnimator.setDuration(300L);
            scrollAnimator.setInterpolator(new EaseOutQuartInterpolator());
            scrollAnimator.addUpdateListener(new ProgressUpdateListener(this));
            scrollAnimator.addListener(new TabSwitchEndListener(this, y));
            scrollAnimator.start();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, positions below 0 are clamped to 0 and invalidate keeps
        // computeScroll being called. On the first frame after it finishes, the view snaps through
        // onStopNestedScroll.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrY() > 0) {
                scrollToY(scroller.getCurrY());
            } else {
                scrollToY(0);
            }
            invalidate();
            isFling = true;
        } else if (isFling) {
            isFling = false;
            onStopNestedScroll(null);
        }
    }

}
