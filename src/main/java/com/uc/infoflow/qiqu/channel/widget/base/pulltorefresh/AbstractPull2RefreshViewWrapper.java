/*
 * Wraps one content view in a vertical LinearLayout with a pull-to-refresh header laid out above
 * its top edge, shown by scrolling the wrapper to negative Y. onInterceptTouchEvent turns a
 * downward vertical drag into a pull when the content is ready, and onTouchEvent then scrolls with
 * resistance, feeds progress to the header and moves refreshState between 1 and 2. Release or
 * requestRefresh goes through setState, which starts a refresh in tryStartRefresh; finishRefresh,
 * the timeout task or the reset task bring it back to state 0. Animated scrolls run as
 * SmoothScroller runnables on the view's queue.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public abstract class AbstractPull2RefreshViewWrapper extends LinearLayout {
    private Runnable resetTask;
    private SmoothScroller smoothScroller;
    private float touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private float startTouchX;
    private float startTouchY;
    private float downY;

    private Interpolator interpolator;

    /**
     * Set in state 2 and by a state-5 result. While set, setBanner postpones a new banner and
     * state 0 scrolls fully to 0; state 0 clears it whenever it scrolls to 0.
     */
    private boolean bannerDeferred;

    /**
     * True while an upward drag moves a shown banner; onTouchEvent then scrolls by the raw finger
     * offset, with no resistance or clamping.
     */
    private boolean isBannerDragging;

    /**
     * Scroll offset at ACTION_DOWN; drag scrolling is this value plus the scaled finger offset.
     */
    private int startScrollY;

    private boolean smoothScrollDisabled;

    boolean isDragging;

    public View contentView;

    private boolean canIntercept;

    public boolean enabled;

    /**
     * -1 means none; set by requestRefresh and reset to -1 by FirstLevelRefreshListener after its
     * callback.
     */
    public int pendingRefreshLevel;

    public boolean refreshPending;

    /**
     * -1 before the first setState. 0 idle, 1 pulled within the refresh distance, 2 pulled past
     * it, 3 released to refresh, 4 refresh requested in code, 5 refresh finished; 3 to 5 count as
     * refreshing.
     */
    public int refreshState;

    public boolean useFullHeight;

    public HeaderLayout headerLayout;

    /**
     * RefreshFinishTask, posted 20 s after a first-level refresh starts and removed by
     * ResetStateTask.
     */
    Runnable timeoutTask;

    public PullToRefreshCallback refreshCallback;

    /**
     * headerLayout is not assigned here; it must be set before the first measure, layout or move
     * event, which dereference it.
     */
    public AbstractPull2RefreshViewWrapper(Context context, View view) {
        super(context);
        this.enabled = true;
        this.pendingRefreshLevel = -1;
        this.refreshState = -1;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.useFullHeight = true;
        this.bannerDeferred = false;
        this.isBannerDragging = false;
        this.downY = 0.0F;
        this.resetTask = new ResetStateTask(this);
        this.timeoutTask = new RefreshFinishTask(this);
        setOrientation(1);
        this.contentView = view;
        addView(this.contentView, -1, -1);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Scaled touch slop, but never below 5 px.
        this.touchSlop = Math.max(this.touchSlop, 5.0F);
        this.canIntercept = true;
    }

    private boolean isInRefreshState() {
        return (3 == this.refreshState) || (4 == this.refreshState) || (5 == this.refreshState);
    }

    /**
     * Only a Pull2RefreshChild content can report readiness; for any other view this is false, so
     * a pull then starts only while a refresh shows the header.
     */
    public final boolean isReadyForPull() {
        if ((this.contentView instanceof Pull2RefreshChild)) {
            Pull2RefreshChild localPull2RefreshChild = (Pull2RefreshChild) this.contentView;
            return localPull2RefreshChild.isReadyForPull();
        }
        return false;
    }

    /**
     * Stores the new state, then runs its entry action; state 1 and other values only store it.
     * The previous state tells a finished refresh (5) apart from a plain release.
     */
    final void setState(int state, Object result) {
        int prevState = this.refreshState;
        this.refreshState = state;
        switch (this.refreshState) {
        default:
            return;
        case 0:
            this.isDragging = false;
            this.headerLayout.reset();
            if (this.headerLayout.isShowBanner()) {
                float pullDistance = this.lastTouchY - this.startTouchY;
                int keepBanner;
                // After a drag the banner stays if the pull reached half its height or the scroll
                // moved less than half since touch-down; e.g. banner 100: a 60 px pull keeps it at
                // -100, a 30 px pull that scrolled 80 px hides it. After state 5 it is hidden.
                if (prevState != 5) {
                    int halfBanner = this.headerLayout.getBannerHeight() / 2;
                    if ((pullDistance >= halfBanner) || (Math.abs(this.startScrollY - getScrollY()) < halfBanner)) {
                        keepBanner = 1;
                    } else {
                        keepBanner = 0;
                    }
                } else {
                    keepBanner = 0;
                }
                if ((keepBanner == 0) || (this.bannerDeferred)) {
                    this.bannerDeferred = false;
                    animateScrollTo(0);
                } else {
                    // keep the banner visible
                    this.isBannerDragging = false;
                    animateScrollTo(-this.headerLayout.getBannerHeight());
                }
            } else {
                this.bannerDeferred = false;
                animateScrollTo(0);
            }
            if (this.headerLayout.isBannerViewChanged())
                postDelayed(new BannerSetupTask(this), 250L);
            return;
        case 2:
            // Crossing the refresh distance defers banner changes until the next return to state
            // 0.
            this.bannerDeferred = true;
            return;
        case 3:
            // level 0 does not refresh; the view returns to idle through state 0, which resets
            // the header and scrolls back
            if (!tryStartRefresh(false))
                setState(0, null);
            return;
        // A requested refresh takes the first-level path whatever the header's level.
        case 4:
            tryStartRefresh(true);
            return;
        case 5:
            boolean immediate = false;
            boolean success = false;
            // Only a RefreshResult from finishRefresh sets success and immediate; with a null
            // result the header completes as failed and resets after 1 s.
            if ((result instanceof RefreshResult)) {
                this.bannerDeferred = true;
                success = ((RefreshResult) result).success;
                immediate = ((RefreshResult) result).immediate;
            }
            if (this.headerLayout != null)
                this.headerLayout.completeRefresh(success);
            // Removing first keeps a single pending reset; an immediate result resets on the next
            // loop, otherwise the completed header stays for 1 s.
            removeCallbacks(this.resetTask);
            if (immediate) {
                post(this.resetTask);
                return;
            }
            postDelayed(this.resetTask, 1000L);
            return;
        }
    }

    /**
     * When clamping, limit is the full header size or 73% of the header part plus the banner; e.g.
     * size 300, banner 100: 0.73 * 200 + 100 = 246, so y stays in [-246, 246].
     */
    private void scrollToClamped(int y, boolean needClamp) {
        if (needClamp) {
            int limit;
            if (this.useFullHeight)
                limit = this.headerLayout.getSize();
            else
                limit = (int) (0.73F * getHeaderSize()) + this.headerLayout.getBannerHeight();
            y = Math.min(limit, Math.max(-limit, y));
        }
        scrollTo(0, y);
    }

    private int getHeaderSize() {
        return this.headerLayout.getSize() - this.headerLayout.getBannerHeight();
    }

    /**
     * Progress counts only the pull beyond the banner: with banner 100 and header part 200,
     * scrollY -200 gives 100 / 200 = 0.5, while scrollY -50, still inside the banner, gives 0.
     */
    private void updateRefreshProgress() {
        if (this.headerLayout != null) {
            int pullBeyondBanner = getScrollY() + this.headerLayout.getBannerHeight();
            int pull = pullBeyondBanner;
            if (pullBeyondBanner > 0)
                pull = 0;
            this.headerLayout.updateProgress((float) Math.abs(pull) / getHeaderSize());
        }
    }

    protected final void animateScrollTo(int y) {
        smoothScrollTo(y, 250L, null);
    }

    /**
     * Cancels any running animation first; when already at y nothing is posted, so the finish
     * listener is not called.
     */
    private void smoothScrollTo(int y, long duration, OnSmoothScrollFinishedListener listener) {
        if (!this.smoothScrollDisabled) {
            cancelSmoothScroll();
            int fromY = getScrollY();
            if (fromY != y) {
                this.smoothScroller = new SmoothScroller(fromY, y, duration, listener);
                if (0L > 0L)
                    postDelayed(this.smoothScroller, 0L);
                else
                    post(this.smoothScroller);
            }
        }
    }

    public final void cancelSmoothScroll() {
        if (this.smoothScroller != null) {
            this.smoothScroller.isRunning = false;
            removeCallbacks(this.smoothScroller);
        }
    }

    /**
     * Level 1 or force: show refreshing, scroll to the refresh area, call onFirstLevelRefresh when
     * that scroll ends and arm a 20 s timeout. Level 2: call onSecondLevelRefresh and reset at
     * once. Any other level starts nothing and returns false.
     */
    private boolean tryStartRefresh(boolean force) {
        boolean started;
        int level = this.headerLayout.getRefreshLevel();
        if ((1 == level) || (force)) {
            this.headerLayout.refreshing();
            FirstLevelRefreshListener listener = new FirstLevelRefreshListener(this);
            smoothScrollTo(-this.headerLayout.getRefreshAreaHeight(), 250L, listener);
            // Replacing a pending timeout restarts the 20 s window for this refresh.
            removeCallbacks(this.timeoutTask);
            postDelayed(this.timeoutTask, 20000L);
            started = true;
        } else if (2 == level) {
            if (this.refreshCallback != null)
                this.refreshCallback.onSecondLevelRefresh(this);
            removeCallbacks(this.resetTask);
            post(this.resetTask);
            started = true;
        } else {
            started = false;
        }
        return started;
    }

    /**
     * Ignored unless refreshing (3 to 5); the result is immediate, so the reset skips the 1 s
     * delay.
     */
    public final void finishRefresh(boolean success) {
        if (isInRefreshState()) {
            RefreshResult result = new RefreshResult();
            result.success = success;
            result.immediate = true;
            setState(5, result);
        }
    }

    /**
     * Ignored while refreshing or dragging; state 4 then forces a first-level refresh.
     */
    public final void requestRefresh(boolean pending, int level) {
        if ((!isInRefreshState()) && (!this.isDragging)) {
            this.refreshPending = pending;
            this.pendingRefreshLevel = level;
            setState(4, null);
        }
    }

    /**
     * The header gets an exact height of getSize, while the wrapper takes the content's measured
     * size, so the header adds no height.
     */
    public void onMeasure(int widthSpec, int heightSpec) {
        this.headerLayout.getView().measure(widthSpec, View.MeasureSpec.makeMeasureSpec(this.headerLayout.getSize(), MeasureSpec.EXACTLY));
        this.contentView.measure(widthSpec, heightSpec);
        setMeasuredDimension(this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header spans -getSize to 0, above the visible area, and shows only when scrollY is
        // negative.
        this.headerLayout.getView().layout(0, -this.headerLayout.getSize(), getWidth(), 0);
        this.contentView.layout(0, 0, getWidth(), getHeight());
    }

    /**
     * Action codes: 0 down, 1 up, 2 move, 3 cancel. For down and move the result is isDragging, so
     * children lose the gesture once a move qualifies as a pull.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if (this.enabled) {
            int action = event.getAction();
            if ((action != 3) && (action != 1)) {
                if ((action != 0) && (this.isDragging)) {
                    intercept = true;
                } else {
                    switch (action) {
                        case 0:
                            // The pull start is recorded only when a pull could begin;
                            // startScrollY and downY are recorded on every down.
                            if ((isReadyForPull()) || (isInRefreshState())) {
                                this.lastTouchY = (this.startTouchY = event.getY());
                                this.lastTouchX = (this.startTouchX = event.getX());
                                this.isDragging = false;
                            }
                            this.startScrollY = getScrollY();
                            this.downY = event.getY();
                            break;
                        case 2:
                            if ((!this.canIntercept) && (isInRefreshState()))
                                return true;
                            float y = event.getY();
                            float x = event.getX();
                            float deltaY = y - this.lastTouchY;
                            float deltaX = x - this.lastTouchX;
                            boolean refreshing = isInRefreshState();
                            int headerVisible = 0;
                            if ((refreshing) && (getScrollY() < 0))
                                headerVisible = 1;
                            boolean isReadyForPull = isReadyForPull();
                            boolean vertical = Math.abs(deltaY) > Math.abs(deltaX) ? true : false;
                            // A pull begins when the content is ready or a refresh shows the
                            // header, the move exceeds the slop, is more vertical than horizontal,
                            // and goes down by at least 1 px unless the header is shown, which
                            // also allows dragging it back up.
                            if (((isReadyForPull) || (headerVisible != 0)) && (Math.abs(deltaY) > this.touchSlop) && (vertical) && ((deltaY >= 1.0F) || (headerVisible != 0))) {
                                this.lastTouchY = y;
                                this.lastTouchX = x;
                                this.isDragging = true;
                            }
                            // With a banner shown, an upward move since the down starts a banner
                            // drag if the content is ready and the wrapper is scrolled down
                            // (scrollY < 0).
                            if ((this.headerLayout.isShowBanner()) && (vertical)) {
                                if (this.downY - event.getY() > 0.0F)
                                    intercept = true;
                                // an upward drag while the banner is shown scrolls the banner away
                                if ((isReadyForPull) && (intercept) && (getScrollY() < 0)) {
                                    this.isBannerDragging = true;
                                    this.isDragging = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    intercept = this.isDragging;
                }
            } else {
                this.isDragging = false;
            }
        }
        return intercept;
    }

    /**
     * A down with edge flags set returns false without handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        boolean result = false;
        if (this.enabled) {
            if ((!this.canIntercept) && (isInRefreshState())) {
                result = true;
            } else if ((event.getAction() != 0) || (event.getEdgeFlags() == 0)) {
                switch (event.getAction()) {
                    // A down when the content is not ready falls through to default and is not
                    // handled.
                    case 0:
                        if (isReadyForPull()) {
                            this.lastTouchY = (this.startTouchY = event.getY());
                            this.lastTouchX = (this.startTouchX = event.getX());
                            break;
                        }
                    default:
                        handled = false;
                        break;
                    // Action 4 is outside. Releasing past the refresh distance (state 2) starts a
                    // refresh through state 3; releasing during a refresh scrolls to 0; any other
                    // release resets to state 0.
                    case 1:
                    case 3:
                    case 4:
                        if (this.isDragging) {
                            this.isDragging = false;
                            if (this.refreshState == 2) {
                                this.refreshPending = false;
                                setState(3, null);
                            } else {
                                if (isInRefreshState()) {
                                    animateScrollTo(0);
                                } else
                                    setState(0, null);
                            }
                        } else {
                            handled = false;
                        }
                        if (this.isBannerDragging) {
                            this.isBannerDragging = false;
                            // A banner left partly shown, within its height, is scrolled away on
                            // release.
                            if ((getScrollY() < 0) && (Math.abs(getScrollY()) <= this.headerLayout.getBannerHeight()))
                                animateScrollTo(0);
                        }
                        break;
                    case 2:
                        if (this.isDragging) {
                            this.lastTouchY = event.getY();
                            this.lastTouchX = event.getX();
                            int headerSize = getHeaderSize();
                            float scrollY = getScrollY();
                            // pull resistance grows as the header is pulled further out
                            float scaleVal = 1.8F + Math.min((Math.abs(scrollY) - this.headerLayout.getBannerHeight()) / headerSize, 1.0F) * 0.20000005F;
                            float deltaY = this.startTouchY - this.lastTouchY;
                            // Outside a refresh an upward finger offset counts as zero, so the
                            // pull cannot push the content above its top.
                            if (!isInRefreshState()) {
                                deltaY = Math.min(deltaY, 0.0F);
                            }
                            int delta = Math.round(deltaY / scaleVal);
                            // min(0, ...) keeps the scroll at 0 or above the top, never into
                            // positive Y.
                            scrollToClamped(Math.min(0, this.startScrollY + delta), true);
                            if (delta != 0) {
                                updateRefreshProgress();
                                if (!isInRefreshState()) {
                                    // Uses scrollY read before this move's scroll. e.g. header
                                    // part 200, progress 0.5 gives 100; with banner 100, scrollY
                                    // -150 is 50 past the banner (state 1), -250 is 150 past it
                                    // (state 2). Moving back under the distance returns to state
                                    // 1.
                                    int refreshDistance = Math.round(headerSize * this.headerLayout.getRefreshProgress());
                                    float pullBeyondBanner = this.headerLayout.getBannerHeight() + scrollY;
                                    if ((this.refreshState != 1) && (refreshDistance >= Math.abs(pullBeyondBanner))) {
                                        setState(1, null);
                                    } else if ((this.refreshState == 1) && (refreshDistance < Math.abs(pullBeyondBanner))) {
                                        setState(2, null);
                                    }
                                }
                            }
                            handled = true;
                        } else {
                            handled = false;
                        }
                        if (this.isBannerDragging) {
                            this.lastTouchY = event.getY();
                            float bannerDelta = this.startTouchY - this.lastTouchY;
                            scrollTo(getScrollX(), (int) bannerDelta + this.startScrollY);
                            // Once the content passes its top, the banner drag ends, the scroll
                            // animates back and a copy of the event sent as a down gives the
                            // children a fresh gesture.
                            if (getScrollY() > 0) {
                                this.isBannerDragging = false;
                                if (getScrollY() != 0)
                                    animateScrollTo(0);
                                MotionEvent ev = MotionEvent.obtain(event);
                                ev.setAction(0);
                                super.dispatchTouchEvent(ev);
                                this.isDragging = false;
                            }
                            if (getScrollY() <= -this.headerLayout.getBannerHeight()) {
                                this.isBannerDragging = false;
                            }
                        }
                        break;
                }
                result = handled;
            }
        }
        return result;
    }

    /**
     * Stages the banner, then applies it and scrolls to 0 unless changes are deferred; a deferred
     * banner is applied by BannerSetupTask after the next state 0.
     */
    public final void setBanner(View view, int margin) {
        this.headerLayout.readySetBannerView(view, margin);
        if ((this.headerLayout.isBannerViewChanged()) && (!this.bannerDeferred)) {
            this.headerLayout.setBannerView();
            animateScrollTo(0);
        }
    }
    static abstract interface OnSmoothScrollFinishedListener {
        public abstract void onSmoothScrollFinished();
    }

    final class SmoothScroller implements Runnable {
        private final long mDuration;
        private final int startY;
        private final int targetY;
        private final Interpolator mInterpolator;
        private long mStartTime = -1L;
        private int currentPosition = -1;
        private OnSmoothScrollFinishedListener finishListener;
        boolean isRunning = true;

        public SmoothScroller(int startY, int targetY, long durationMillis, final OnSmoothScrollFinishedListener listener) {
            this.startY = startY;
            this.targetY = targetY;
            this.mInterpolator = AbstractPull2RefreshViewWrapper.this.interpolator;
            this.mDuration = durationMillis;
            this.finishListener = listener;
        }

        public final void run() {
            if (this.mStartTime == -1L) {
                this.mStartTime = System.currentTimeMillis();
            } else {
                // Elapsed time in thousandths, clamped to 0..1000; e.g. 0 to -200 over 250 ms: at
                // 125 ms, 500 gives interpolation 0.5, delta 100, position -100.
                long elapsedMillis = (System.currentTimeMillis() - this.mStartTime) * 1000L / this.mDuration;
                elapsedMillis = Math.max(Math.min(elapsedMillis, 1000L), 0L);

                int deltaY = Math.round((this.startY - this.targetY) * this.mInterpolator.getInterpolation(elapsedMillis / 1000.0F));
                this.currentPosition = this.startY - deltaY;
                AbstractPull2RefreshViewWrapper.this.scrollToClamped(this.currentPosition, false);
                updateRefreshProgress();
            }
            if ((this.isRunning) && (this.targetY != this.currentPosition)) {
                AbstractPull2RefreshViewWrapper.this.post(this);
            } else if (finishListener != null) {
                finishListener.onSmoothScrollFinished();
            }
        }
    }

    public static abstract interface PullToRefreshCallback {
        public abstract void onFirstLevelRefresh(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper);

        public abstract void onSecondLevelRefresh(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper);
    }

    /**
     * The wrapper derives pull geometry from getSize and getBannerHeight, and reads
     * getRefreshProgress as the fraction of the header part that separates states 1 and 2.
     */
    public static abstract interface HeaderLayout {
        /**
         * Values of getRefreshLevel; tryStartRefresh starts a refresh only for 1 and 2, or when
         * forced.
         */
        public static final int REFRESH_LEVEL_UNKNOWN = 0;
        public static final int REFRESH_LEVEL_ONE = 1;
        public static final int REFRESH_LEVEL_TWO = 2;

        // 获取高度
        abstract int getSize();

        // 获取View
        abstract View getView();

        // 更新滚动进度
        abstract void updateProgress(float progress);

        // 准备刷新
        abstract void refreshing();

        // 完成刷新
        abstract void completeRefresh(boolean success);

        // 重置
        abstract void reset();

        // 获得刷新进度
        abstract float getRefreshProgress();

        // 获得刷新等级
        abstract int getRefreshLevel();

        // 获得刷新控件的高度
        abstract int getRefreshAreaHeight();

        // 是否显示Banner
        abstract boolean isShowBanner();

        // 获取Banner的高度
        abstract int getBannerHeight();

        // 获取Banner是否改变
        abstract boolean isBannerViewChanged();

        // 设置Banner
        abstract void setBannerView();

        // 准备好Banner布局
        abstract void readySetBannerView(View localView, int bannerHeight);

    }

    private static final class RefreshResult {
        boolean immediate;
        boolean success;
    }
}
