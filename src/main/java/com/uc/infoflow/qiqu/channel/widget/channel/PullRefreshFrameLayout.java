/*
 * Lets a channel tab that has sub-channels be pulled down to show a tab strip header above its
 * content, by scrolling the layout itself between -H and 0, where H is the strip's default height.
 * Touches go to the children first, and the layout then tracks the same events: a vertical drag
 * past the touch slop moves the scroll, and on release the scroll settles fully open or closed
 * through SmoothScrollTask, which re-posts itself to the UI thread until it reaches its target. No
 * tracking happens while the refresh wrapper is busy.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;

public final class PullRefreshFrameLayout extends FrameLayout {
    /**
     * Drags are tracked only when this is non-null and has sub-channels.
     */
    ChannelItem contentConfig;

    public ChannelTabStrip headerView;
    /**
     * Set once a move passes the touch slop and cleared on up or cancel; while it is set, children
     * cannot pass disallow-intercept requests up.
     */
    private boolean isDragging;
    private boolean isScrollingBack;
    private float lastTouchY;
    private IUiObserver observer;
    AbstractPull2RefreshViewWrapper refreshWrapper;
    private SmoothScrollTask scrollTask;
    private int touchSlop;
    private float downTouchY;
    /** Whether the tab's content starts at the window's left edge (checked after layout). */
    boolean atLeftEdge;
    
    /**
     * Animates scrollY from startY to endY with accelerate-decelerate easing, one step per run,
     * and stops when it reaches endY or when isRunning is cleared.
     */
    final class SmoothScrollTask implements Runnable {
        boolean isRunning;
        private final Interpolator mInterpolator;
        private final long mDuration;
        private long mStartTime;
        private int currentY;
        private final int startY;
        private final int endY;

        // The duration argument is ignored; the animation always runs for 250 ms.
        public SmoothScrollTask(int startY, int endY, long duration) {
            this.mInterpolator = new AccelerateDecelerateInterpolator();
            this.currentY = -1;
            this.mStartTime = -1;
            this.isRunning = true;
            this.startY = startY;
            this.endY = endY;
            this.mDuration = 250;
        }
        
        public final void run() {
            // The first run only stamps the start time, so the scroll starts moving on the second
            // run.
            if (this.mStartTime == -1) {
                this.mStartTime = System.currentTimeMillis();
            } else {
                // Progress is in thousandths, clamped to 0..1000: 125 ms into the 250 ms run gives
                // 500, the easing then gives 0.5, and from startY -60 to endY -100 currentY
                // becomes -60 - 20 = -80.
                long min = Math.max(Math.min(((System.currentTimeMillis() - this.mStartTime) * 1000) / this.mDuration, 1000L), 0);
                this.currentY = this.startY - Math.round((((float) (this.startY - this.endY)) * this.mInterpolator.getInterpolation(((float) min) / 1000.0f)));
                scrollTo(0, this.currentY);
            }
            // At progress 1000 the easing returns 1, which makes currentY equal endY and ends the
            // loop.
            if (this.isRunning && this.endY != this.currentY) {
                post(this);
            }
        }
    }

    public PullRefreshFrameLayout(Context context, IUiObserver observer) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.observer = observer;
    }

    public final void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (!this.isDragging) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Children get the event first and their result is returned unchanged; the tracking below
        // only adds scrolling.
        boolean handled = super.dispatchTouchEvent(motionEvent);
        int hasWrapper = 0;
        boolean refreshing = false;
        if (this.refreshWrapper != null) {
            hasWrapper = 1;
        }
        // The wrapper is busy unless its state is 0 or -1.
        if (hasWrapper != 0 && this.refreshWrapper.refreshState != 0 && this.refreshWrapper.refreshState != -1) {
            refreshing = true;
        }
        if (!refreshing && this.contentConfig != null && this.contentConfig.hasSubChannels()) {
            switch (motionEvent.getAction() & 255) {
                // 0 is ACTION_DOWN after masking with 255: the start point is recorded, and if it
                // lands inside the header's visible rect, parents are kept from intercepting the
                // gesture.
                case 0:
                    this.downTouchY = motionEvent.getY();
                    this.lastTouchY = this.downTouchY;
                    if (this.headerView != null) {
                        Rect rect = new Rect();
                        this.headerView.getLocalVisibleRect(rect);
                        if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                    }
                    break;
                // UP (1) or CANCEL (3) snaps open or closed: with H = 100, a scrollY of -60 snaps
                // to -100 and -40 snaps to 0, while exactly -100 or 0 is left alone.
                case 1:
                case 3:
                    this.isDragging = false;
                    int scrollY = getScrollY();
                    int defaultHeight = ChannelTabStrip.getDefaultHeight();
                    if (scrollY > (-defaultHeight) && scrollY <= (-defaultHeight) / 2) {
                        smoothScrollTo(-defaultHeight);
                        break;
                    }
                    if (scrollY < 0 && scrollY > (-defaultHeight) / 2) {
                        smoothScrollTo(0);
                    }
                    break;
                case 2:
                    // MOVE (2): dy is measured from the previous event, but the slop check
                    // compares against the down point.
                    float y = motionEvent.getY();
                    float dy = y - this.lastTouchY;
                    this.lastTouchY = y;
                    if (this.isDragging || Math.abs(y - this.downTouchY) > ((float) this.touchSlop)) {
                        this.isDragging = true;
                        int delta = (int) dy;
                        if (this.contentConfig != null && this.contentConfig.hasSubChannels()) {
                            int tabHeight = ChannelTabStrip.getDefaultHeight();
                            // The net effect clamps the new scrollY, scrollY - delta, to [-H, 0].
                            // With H = 100 and scrollY -30, a delta of 20 scrolls to -50; a delta
                            // of 90 would pass -100, so offset stays 70 and scrollY stops at -100;
                            // a delta of -50 scrolls back to exactly 0.
                            int offset = getScrollY() + tabHeight;
                            int target = (-offset) + delta;
                            if (target < (-tabHeight)) {
                                offset += -tabHeight;
                            } else if (target <= 0) {
                                offset = delta;
                            }
                            scrollBy(0, -offset);
                            break;
                        }
                    }
                    break;
            }
        }
        return handled;
    }

    final void ensureHeaderView() {
        // The header strip is created only once, in the strip's background color; later calls keep
        // the existing one.
        if (this.headerView == null) {
            this.headerView = new ChannelTabStrip(getContext(), this.observer);
            this.headerView.setBackgroundColor(ChannelTabStrip.getBackgroundColor());
        }
    }

    void smoothScrollTo(int targetY) {
        // Stops any running scroll task, then starts a new one from the current scrollY unless it
        // is already at targetY; nothing happens while isScrollingBack is set.
        if (!this.isScrollingBack) {
            if (this.scrollTask != null) {
                SmoothScrollTask smoothScrollTask = this.scrollTask;
                smoothScrollTask.isRunning = false;
                PullRefreshFrameLayout.this.removeCallbacks(smoothScrollTask);
            }
            int scrollY = getScrollY();
            if (scrollY != targetY) {
                this.scrollTask = new SmoothScrollTask(scrollY, targetY, 250);
                if (0 > 0) {
                    postDelayed(this.scrollTask, 0);
                } else {
                    post(this.scrollTask);
                }
            }
        }
    }

    /**
     * TabVisibilityCheck stores here the result of its on-screen check.
     */
    final void setAtLeftEdge(boolean atLeftEdge) {
        this.atLeftEdge = atLeftEdge;
    }
}
