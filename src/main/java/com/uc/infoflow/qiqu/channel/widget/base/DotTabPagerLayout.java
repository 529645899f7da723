/*
 * Shows a list of item views in a circular TabPager, with a row of dots marking the current page,
 * and can advance pages on a repeat timer. setItems loads the views into the pager and sizes the
 * dot row. The pager reports each settled page through onTabChanged, which wraps the index into
 * the item range and moves the selected dot. The timer starts in the constructor and stops during
 * a drag or when window visibility is non-zero; it restarts after a drag or on visibility 0 only
 * when auto-repeat is on.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.Timer;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TabPagerListener;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.Collections;
import java.util.List;

public abstract class DotTabPagerLayout extends RelativeLayout implements TabPager.ScrollableChildView, TabPagerListener {
    private boolean mAutoRepeat;
    public TabPager mPager;
    public List mItems;
    public DotIndicator mDotIndicator;
    protected int mCurrentTab;
    public int mIndex;
    private Timer mRepeatTimer;
    public IUiObserver mUiObserver;

    /**
     * Snaps the pager to its next tab with animation, and does nothing while the pager is null.
     */
    static void advancePager(DotTabPagerLayout layout) {
        if (layout.mPager != null) {
            layout.mPager.snapToNextTab(true);
        }
    }

    public DotTabPagerLayout(Context context, boolean autoRepeat) {
        super(context);
        this.mAutoRepeat = autoRepeat;
        // The pager and the indicator are created here but not added as children in this class;
        // the pager sends its tab events back to this layout.
        this.mPager = new ContainerTabPager(getContext());
        this.mPager.setTabPagerListener(this);
        this.mDotIndicator = new DotIndicator(getContext());
        // The timer is started even when autoRepeat is false; in that case the first drag end or
        // visibility change stops it.
        getRepeatTimer().doRepeatWithDelay(1);
    }

    /**
     * Creates the timer on first use with a callback bound to this layout, so every caller shares
     * one instance.
     */
    public final Timer getRepeatTimer() {
        if (this.mRepeatTimer == null) {
            this.mRepeatTimer = new Timer(new U3LoadCallback(this));
        }
        return this.mRepeatTimer;
    }

    public final void setItems(List list) {
        this.mItems = list;
        // Old pages are cleared from both the scrollable-children list and the view tree before
        // the new ones are added, so a second call does not duplicate pages. Every element must be
        // a View, because each is cast on insertion.
        this.mPager.scrollableChildren.clear();
        this.mPager.removeAllViews();
        for (View view : (List<View>) getItems()) {
            this.mPager.addView(view);
        }
        // A null list falls back to the immutable empty list from getItems, which gives zero dots.
        this.mDotIndicator.mDotCount = getItems().size();
    }

    public final List getItems() {
        if (this.mItems == null) {
            this.mItems = Collections.emptyList();
        }
        return this.mItems;
    }

    public final void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
    }

    @Override
    public void onBeginDragged() {
    }

    @Override
    public void onTabChangeStart(int i, int i2) {
    }

    @Override
    public void onTabChanged(int i, int i2) {
        if (!this.mItems.isEmpty()) {
            // Reduces the reported index modulo the item count, so with 3 items a tab index of 5
            // selects dot 2; an empty list leaves the dot and mIndex unchanged.
            int index = i % this.mItems.size();
            if (this.mDotIndicator != null) {
                this.mDotIndicator.mSelectedIndex = index;
                this.mDotIndicator.invalidate();
            }
            this.mIndex = index;
        }
    }

    @Override
    public void onTabSliding(int i, int i2) {
    }

    @Override
    public boolean determineTouchEventPriority(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public int getTabIndex() {
        return this.mIndex;
    }

    @Override
    public boolean onTabSlideOut() {
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == 0 && this.mRepeatTimer != null && this.mAutoRepeat) {
            this.mRepeatTimer.doRepeatWithDelay(1);
        } else if (this.mRepeatTimer != null) {
            this.mRepeatTimer.stop(1);
        }
    }

    public final class DotIndicator extends View {
        public int mDotCount;
        public int mDotSpacing;
        public int mSelectedColor;
        public int mNormalColor;
        public int mDotSize;
        public int mSelectedIndex;
        private Paint mPaint = new Paint(1);

        public DotIndicator(Context context) {
            super(context);
        }

        @Override
        public final void draw(Canvas canvas) {
            super.draw(canvas);
            if (this.mDotCount > 1) {
                int width = getWidth();
                int radius = this.mDotSize / 2;
                // Centers the dot row, whose total width is dotCount*2r + spacing*(dotCount-1).
                // With width 100, mDotSize 10 (r 5), 3 dots and spacing 6, the row is 42 wide and
                // starts at 29, and the dot centers fall at 5, 21 and 37.
                canvas.translate((float) ((width - (((radius * 2) * this.mDotCount) + (this.mDotSpacing * (this.mDotCount - 1)))) / 2), 0.0f);
                this.mPaint.setColor(this.mNormalColor);
                for (int index = 0; index < this.mDotCount; index++) {
                    if (index != this.mSelectedIndex) {
                        canvas.drawCircle((float) ((((radius * 2) + this.mDotSpacing) * index) + radius), (float) radius, (float) radius, this.mPaint);
                    }
                }
                this.mPaint.setColor(this.mSelectedColor);
                // The selected dot is drawn last in its own color; the loop above skipped it so
                // that no normal-colored dot sits under it.
                canvas.drawCircle((float) ((this.mSelectedIndex * ((radius * 2) + this.mDotSpacing)) + radius), (float) radius, (float) radius, this.mPaint);
            }
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores both measure specs and wraps the dots exactly: 3 dots of size 10 with
            // spacing 6 measure 42 by 10.
            setMeasuredDimension((this.mDotSpacing * (this.mDotCount - 1)) + (this.mDotCount * this.mDotSize), this.mDotSize);
        }
    }

    public final class ContainerTabPager extends TabPager {
        public ContainerTabPager(Context context) {
            super(context);
            this.circular = true;
        }

        @Override
        public final void onDragStart() {
            super.onDragStart();
            // Auto-advance is paused while a drag is in progress, so the timer cannot change the
            // page during the drag.
            DotTabPagerLayout.this.getRepeatTimer().stop(1);
        }

        @Override
        public final void onDragEnd() {
            super.onDragEnd();
            // After a drag the timer restarts only in auto-repeat mode; otherwise all its pending
            // runs are stopped.
            if (DotTabPagerLayout.this.mAutoRepeat) {
                DotTabPagerLayout.this.getRepeatTimer().doRepeatWithDelay(1);
            } else {
                DotTabPagerLayout.this.getRepeatTimer().stopAll();
            }
        }
    }
}
