/*
 * Draws a colored underline beneath a scrollable row of tab items and moves it as an attached
 * pager scrolls or as a tab is tapped. Pager scrolls arrive in onScrolled, which derives the
 * current tab, the next tab and the fraction between them. It then sets each tab's progress and
 * shifts the children so the tab being approached stays in view. dispatchDraw asks
 * computeBlendedRect for an underline that slides and stretches between those two tabs, and it
 * draws a multi-band gradient clipped to that rectangle. A tap goes through onTabSelected to
 * animateSelect, which sets flags that make onScrolled ignore pager callbacks until resetState or
 * setPageWidth clears them.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;

public class TabIndicatorBar extends ScrollableTabBar {
    /**
     * The tabs at the two ends of the current tap animation, set in animateSelect.
     */
    TabItemBase mEndItem;
    TabItemBase mStartItem;
    public int mCurrentPosition;
    public int mNextPosition;
    public int mPageWidth;
    int mScrollOffset;
    /**
     * Fraction of a page between mCurrentPosition and mNextPosition, from 0 up to just under 1.
     */
    private float mPositionOffset;
    /**
     * True from animateSelect until resetState or setPageWidth; onScrolled returns at once while
     * it is set.
     */
    private boolean mScrolling;
    private long mLastScrollTime;
    private int mInset;
    private int mLeftOffset;
    private int mHalfWidth;
    /**
     * Set by animateSelect so that the first pager scroll after a tap is dropped.
     */
    private boolean mSkipNextScroll;

    /**
     * Underline thickness of 2 dp, truncated to whole pixels, so 6 px at density 3.
     */
    public static int sIndicatorHeight = (int) (2.0F * AppContextHolder.getDisplayMetrics().density);

    private Drawable mIndicatorDrawable;
    private Rect mIndicatorRect = new Rect();
    private Rect mTempRect = new Rect();
    private Rect mBaseRect = new Rect();

    private ValueAnimator mAnimator;

    private final CurveInterpolator mInterpolator = new CurveInterpolator();

    protected int[] mColors;

    /**
     * When true, dispatchDraw recomputes the underline from the scroll positions on every frame;
     * when false, it keeps mIndicatorRect as refreshIndicator last set it. mFirstRectPending
     * forces the first frame to compute either way.
     */
    public boolean mUseDefaultRect = true;
    protected boolean mRectCalculated = false;
    protected boolean mFirstRectPending = true;
    /**
     * -1 means there is no scroll baseline yet; resetState sets it.
     */
    private int mLastScrollOffset;
    /**
     * Sum of the shifts applied to the children since resetState; getIndicatorShift builds on it.
     */
    private int mAccumulatedScroll;
    private float mLastOffsetFraction;
    /**
     * Sign of the first scroll seen since resetState, kept until the next reset: +1 when the pager
     * offset falls and -1 when it rises.
     */
    private int mScrollDirection;

    public boolean mIndicatorFixed;
    private float mOffsetFraction;

    public int mOffsetY;

    public TabIndicatorBar(Context context) {
        super(context);
        this.mAccumulatedScroll = 0;
        this.mLastOffsetFraction = -1;
        this.mScrollDirection = 0;
        this.mIndicatorFixed = true;
        this.mOffsetY = 0;
        ViewHelper.setLayoutDirection(this, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The underlay and the underline are drawn after the children, so both appear on top of
        // them.
        drawUnderlay(canvas);
        if (getChildCount() != 0) {
            if (this.mIndicatorDrawable == null) {
                this.mIndicatorDrawable = createIndicatorDrawable();
            }
            canvas.save();

            if (this.mUseDefaultRect || mFirstRectPending) {
                computeBlendedRect(mCurrentPosition, mNextPosition, mPositionOffset, mTempRect);
                this.mIndicatorRect.set(mTempRect);
            }

            // When the underline is not fixed and the pager is near the first tab, the right edge
            // is pulled back over the first 20% of the page using fraction = max((0.2 - offset) /
            // 0.2, 0). At offset 0.1 the right edge moves halfway to the left edge, at 0 the width
            // is zero, and from 0.2 on it is unchanged.
            if (!this.mIndicatorFixed && ((getSelectedIndex() == 0 && this.mScrollDirection <= 0)
                    || (getSelectedIndex() == 1 && this.mScrollDirection > 0))) {
                // The shrink is skipped only when tab 0 is selected, the fraction is 0 and the
                // pager has been scrolled.
                if (getSelectedIndex() != 0 || this.mPositionOffset != 0.0F || this.mScrollOffset == 0) {
                    float fraction = (float) Math.max((0.2D - this.mPositionOffset)
                            / 0.20000000298023224D, 0.0D);
                    this.mIndicatorRect.right = (int) (fraction * this.mIndicatorRect.left
                            + this.mIndicatorRect.right * (1.0F - fraction));
                }
            }

            this.mIndicatorRect.inset(this.mInset, 0);

            // The gradient spans all tabs. Clipping shows only the slice of color under the
            // underline, and the translation makes that slice move with the children as they are
            // offset.
            canvas.clipRect(this.mIndicatorRect);
            canvas.translate(this.getChildAt(0).getLeft() - this.leftInset, 0.0F);
            this.mIndicatorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void drawUnderlay(Canvas canvas) {
    }

    @Override
    public void onDataChanged() {
        // New tab data invalidates every cached position and the gradient; dispatchDraw rebuilds
        // the gradient on the next frame.
        super.onDataChanged();
        this.mPageWidth = 0;
        this.mScrollOffset = 0;
        this.mNextPosition = 0;
        this.mCurrentPosition = 0;
        this.mPositionOffset = 0.0F;
        this.mSkipNextScroll = false;
        this.mInset = 0;
        this.mLeftOffset = 0;
        this.mRectCalculated = false;
        this.mIndicatorDrawable = null;
    }

    /*
     * Called by the embedded pager when its content is scrolled.
     */
    public final void onScrolled(int pageWidth, int newScrollOffset) {
        // Ignored during a tap animation, and the first callback after a tap is dropped as well.
        if (mScrolling) {
            return;
        }
        if (mSkipNextScroll) {
            mSkipNextScroll = false;
            return;
        } else {
            mPageWidth = pageWidth;
            mScrollOffset = newScrollOffset;

            // Index of the page at the left edge of the viewport. For example, pageWidth 1080 and
            // offset 1620 give position 1, next position 2 and a fraction of 0.5.
            int centerPosition = mPageWidth != 0 ? mScrollOffset / mPageWidth : 0;

            // On the last page there is no next tab, so the positions keep their previous values.
            if (!isValidIndex(centerPosition + 1) || !isValidIndex(centerPosition)) {

            } else {
                mCurrentPosition = centerPosition + 1 - 1;
                mNextPosition = centerPosition + 1;
                mPositionOffset = mPageWidth != 0 ? (float) (mScrollOffset % mPageWidth) / mPageWidth : 0;

                computeBlendedRect(mCurrentPosition, mNextPosition, mPositionOffset, mTempRect);
            }

            /*
             * Update the progress of the two visible tab items.
             */
            if (isValidIndex(mCurrentPosition) && isValidIndex(mNextPosition)) {
                float moveFraction = 0.0F;
                if (mPageWidth != 0) {
                    // When the positions were kept from an earlier page and the offset lands
                    // exactly on the next tab, the remainder would be 0, so the fraction is forced
                    // to 1. With tabs 1000 px wide and offset 2000, tab 2 gets progress 1 and tab
                    // 1 gets progress 0.
                    if (mScrollOffset / mPageWidth == mNextPosition && mNextPosition != 0) {
                        moveFraction = 1.0F;
                    } else {
                        moveFraction = (float) (mScrollOffset % mPageWidth) / mPageWidth;
                    }
                }
                TabItemBase currentItem = (TabItemBase) getChildAt(mCurrentPosition);
                TabItemBase nextItem = (TabItemBase) getChildAt(mNextPosition);

                if (currentItem != null) {
                    currentItem.setProgress(1 - moveFraction);
                }
                if (nextItem != null) {
                    nextItem.setProgress(moveFraction);
                }
            }

            /*
             * Fit the whole tab while scrolling.
             */
            if (isValidIndex(mCurrentPosition) && isValidIndex(mNextPosition)) {
                // A changed offset with a known baseline starts the follow-scroll; otherwise the
                // offset only becomes the new baseline.
                if (mLastScrollOffset != mScrollOffset && mLastScrollOffset != -1) {

                    // Unit sign of the change: +1 when the offset decreased and -1 when it
                    // increased.
                    int direction = (mLastScrollOffset - mScrollOffset) / Math.abs(mLastScrollOffset - mScrollOffset);
                    int rightMostOffset;
                    int leftMostOffset;

                    mScrollDirection = mScrollDirection == 0 ? direction : mScrollDirection;

                    int selectedPosition = getSelectedIndex();
                    mLastScrollOffset = mScrollOffset;

                    if (mPageWidth != 0) {

                        if (mScrollOffset / mPageWidth == mNextPosition && mNextPosition != 0) {
                            mOffsetFraction = 1;
                        } else {
                            mOffsetFraction = (float) (mScrollOffset % mPageWidth) / mPageWidth;
                        }

                    }

                    View firstItem = getChildAt(0);
                    View lastItem = getChildAt(getChildCount() - 1);
                    View centerTab = getChildAt(getSelectedIndex());

                    leftMostOffset = this.leftInset;
                    rightMostOffset = getWidth() - this.rightInset;
                    // No shift is needed when all tabs already fit between the insets. It is also
                    // not needed when moving forward with the last tab in view and the selected
                    // tab's midpoint at or past half of mPageWidth, or in the mirror case moving
                    // backward.
                    if ((lastItem.getRight() <= rightMostOffset && firstItem.getLeft() >= leftMostOffset)
                            || (direction < 0 && lastItem.getRight() <= rightMostOffset && centerTab.getLeft()
                                    + centerTab.getRight() - mPageWidth >= 0)
                            || (direction > 0 && firstItem.getLeft() >= leftMostOffset && centerTab.getLeft()
                                    + centerTab.getRight() - mPageWidth <= 0)) {
                        invalidate();
                        return;
                    }
                    int scrollOffset = 0;

                    // The first fraction after a reset is seeded from the direction: 1 when moving
                    // back and 0 when moving forward.
                    if (mLastOffsetFraction < 0) {
                        mLastOffsetFraction = direction > 0 ? 1 : 0;
                    }

                    // There is no shift for a fraction of 1, or for a jump of more than 0.8 since
                    // the last value, as when the remainder wraps at a page boundary. The clamps
                    // below still run in these cases.
                    if (mOffsetFraction < 0 || mOffsetFraction == 1
                            || Math.abs(mOffsetFraction - mLastOffsetFraction) > 0.8D) {

                    } else {
                        // The reference tab is the neighbor of the selected tab. The fraction is
                        // flipped when the current direction opposes the latched one.
                        if (direction < 0) {

                            if (mScrollDirection < 0) {
                                scrollOffset = getIndicatorShift(selectedPosition + 1, direction, mOffsetFraction);
                            } else {
                                scrollOffset = getIndicatorShift(selectedPosition - 1, direction, 1 - mOffsetFraction);
                            }

                        } else if (direction > 0) {
                            if (mScrollDirection > 0) {
                                scrollOffset = getIndicatorShift(selectedPosition - 1, -direction, 1 - mOffsetFraction);
                            } else {
                                scrollOffset = getIndicatorShift(selectedPosition + 1, -direction, mOffsetFraction);
                            }
                        }
                        mLastOffsetFraction = mOffsetFraction;
                    }

                    // Clamps the shift so the first tab never starts right of leftInset and the
                    // last tab never ends left of width minus rightInset. With leftInset 20, a
                    // first left of 10 and a shift of 30, the shift becomes 10.
                    if (firstItem.getLeft() + scrollOffset > leftMostOffset) {
                        scrollOffset = leftMostOffset - firstItem.getLeft();

                    }

                    if (lastItem.getRight() + scrollOffset < rightMostOffset) {
                        scrollOffset = rightMostOffset - lastItem.getRight();

                    }

                    mAccumulatedScroll += scrollOffset;
                    offsetChildren(scrollOffset);
                    // Through the override below, this also re-snaps the underline.
                    setScrollOffset(this.scrollOffset + scrollOffset);
                    invalidate();
                } else {
                    mLastScrollOffset = mScrollOffset;
                }
            }
            invalidate();
        }
    }

    @Override
    public final void setScrollOffset(int offset) {
        // Every change of the scroll offset re-snaps the underline to the selected tab, unless the
        // default-rect mode is on.
        super.setScrollOffset(offset);
        refreshIndicator();
    }

    @Override
    protected final int scrollByClamped(int baseOffset, int maxOffset, boolean immediate) {
        // After any clamped scroll, dispatchDraw stops recomputing the rectangle and uses the one
        // that refreshIndicator sets.
        this.mUseDefaultRect = false;
        return super.scrollByClamped(baseOffset, maxOffset, immediate);
    }

    /**
     * Returns how far to shift the children for a reference tab. mHalfWidth, the tab's midpoint
     * minus half a page, is cached on the first call after resetState. The result is
     * (mAccumulatedScroll + mHalfWidth * moveDistance), truncated and then multiplied by
     * direction: mHalfWidth 200 and a fraction of 0.25 with nothing accumulated give 50. An
     * out-of-range tab or a zero fraction gives 0.
     */
    private int getIndicatorShift(int drawOffset, int direction, float moveDistance) {
        int indicatorOffset = 0;
        if (drawOffset >= 0 && drawOffset < getChildCount() && moveDistance != 0) {
            if (this.mHalfWidth == 0) {
                this.mHalfWidth = (getChildAt(drawOffset).getRight() + getChildAt(drawOffset).getLeft() - this.mPageWidth) / 2;
            }
            indicatorOffset = ((int) (this.mAccumulatedScroll + this.mHalfWidth * moveDistance)) * direction;
        }
        return indicatorOffset;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The gradient bounds depend on tab positions, so they are rebuilt on every layout.
        this.mIndicatorDrawable = createIndicatorDrawable();
    }

    /**
     * Sets rect to the centered 60% of the item's width along its bottom edge, so an item at 100
     * with width 200 gets 140 to 260. If the width or height would be empty, rect is left
     * unchanged.
     */
    private static void computeIndicatorRect(View item, Rect rect) {
        int centerX = (item.getLeft() + item.getRight()) / 2;
        int selectedWidth = (int) (item.getWidth() * 0.6F / 2.0F);
        int left = centerX - selectedWidth;
        int right = centerX + selectedWidth;
        int bottom = item.getBottom();
        int top = bottom - sIndicatorHeight;
        if (left >= right || top >= bottom)
            return;
        rect.left = left;
        rect.right = right;
        rect.bottom = bottom;
        rect.top = top;
    }

    /*
     * Computes the indicator rect blended between two tab positions.
     */
    private void computeBlendedRect(int currentPosition, int targetPosition, float offset, Rect result) {
        // With an invalid index, the only case handled is current equal to target, which gives an
        // underline as wide as that whole tab at the bar's bottom. Every other case leaves result
        // as it was.
        if (!isValidIndex(currentPosition) || !isValidIndex(targetPosition) || !isValidIndex(getSelectedIndex())) {
            if (!isValidIndex(currentPosition) || currentPosition != targetPosition) {
            } else {
                final View currentItem = getChildAt(currentPosition);
                if (currentItem != null) {
                    final int left = currentItem.getLeft();
                    final int right = currentItem.getRight();
                    final int bottom = getHeight();
                    final int top = bottom - sIndicatorHeight;

                    result.set(left, top, right, bottom);
                }
            }
            return;
        }

        final View currentItem = getChildAt(currentPosition);
        final View targetItem = getChildAt(targetPosition);
        final View selectedItem = getChildAt(getSelectedIndex());

        if (currentItem == null || targetItem == null || selectedItem == null)
            return;

        // At rest, or before a base rectangle exists, the selected tab's resting underline is
        // recomputed into mBaseRect. Only the first such call goes on to blend; later ones return
        // and leave result unchanged.
        if (offset == 0 || mBaseRect.bottom == 0 || !mRectCalculated) {
            mRectCalculated = true;

            computeIndicatorRect(selectedItem, mBaseRect);

            if (mFirstRectPending) {
                mFirstRectPending = false;
            } else {
                return;
            }
        }

        int centerX1 = (currentItem.getLeft() + currentItem.getRight()) / 2;
        int centerX2 = (targetItem.getLeft() + targetItem.getRight()) / 2;
        // Center and width are interpolated linearly, and the width is then scaled to 60%. Centers
        // 100 and 300 with widths 200 and 100 at offset 0.5 give center 200 and width 90, so the
        // underline runs from 155 to 245.
        centerX1 = Math.round(offset * (centerX2 - centerX1) + centerX1);

        int centerTab = (selectedItem.getLeft() + selectedItem.getRight()) / 2;

        final int width1 = currentItem.getWidth();
        final int width2 = targetItem.getWidth() - currentItem.getWidth();
        int width = Math.round(width1 + offset * width2);
        width = Math.round(width * 0.6F);
        int currentLeft = centerX1 - width / 2;
        int currentRight = centerX1 + width / 2;
        final int currentTop = getHeight() - sIndicatorHeight;
        final int currentBottom = getHeight();

        final float stretchCoefficient;

        // When the moving underline is right of the selected tab, its left edge is held near the
        // resting left edge and released as offset squared grows. Meanwhile the right edge
        // stretches toward the next tab's resting right edge, which is its center plus 30% of its
        // width. The second branch mirrors this toward the previous tab.
        if (centerTab - centerX1 < 0) {
            stretchCoefficient = this.mInterpolator.getInterpolation(offset);

            // Whenever mLeftOffset is recomputed here, s equals mBaseRect.left.
            if (this.mLeftOffset >= 0)
                this.mLeftOffset = selectedItem.getLeft() - mBaseRect.left;
            float c = stretchCoefficient;
            int s = selectedItem.getLeft() - this.mLeftOffset;

            currentLeft = (int) (currentLeft * c + s * (1 - c));

            if (this.getSelectedIndex() + 1 < getChildCount()) {
                View nextItem = getChildAt(this.getSelectedIndex() + 1);
                float textSpan = nextItem.getLeft() + nextItem.getRight();
                currentRight = (int) (currentRight * (1 - stretchCoefficient)
                        + (nextItem.getWidth() * 0.6F + textSpan) / 2.0F * stretchCoefficient);
            }
        } else if (centerTab - centerX1 > 0) {
            stretchCoefficient = this.mInterpolator.getInterpolation(1 - offset);
            if (this.mLeftOffset <= 0)
                this.mLeftOffset = selectedItem.getRight() - mBaseRect.right;
            float c = stretchCoefficient;
            int s = selectedItem.getRight() - this.mLeftOffset;

            currentRight = (int) (currentRight * c + s * (1 - c));

            if (this.getSelectedIndex() - 1 >= 0) {
                View prevItem = getChildAt(this.getSelectedIndex() - 1);
                currentLeft = (int) ((prevItem.getLeft() + prevItem.getRight() - prevItem.getWidth() * 0.6F) / 2.0F
                        * stretchCoefficient + currentLeft * (1 - stretchCoefficient));
            }
        }
        // A collapsed or inverted result is discarded.
        if (currentLeft < currentRight)
            result.set(currentLeft, currentTop, currentRight, currentBottom);
    }

    public void resetState(int selectedPosition, int scrollOffset) {
        this.mScrolling = false;
        // Ends the tap state and clears every value the follow-scroll tracks, so the next
        // onScrolled starts from a fresh baseline.
        setSelectedIndex(selectedPosition);

        invalidate();

        mAccumulatedScroll = 0;
        mLastOffsetFraction = -1;
        mLastScrollOffset = -1;
        mHalfWidth = 0;
        mScrollDirection = 0;
        mLeftOffset = 0;
        this.mUseDefaultRect = false;
    }

    public final void refreshIfIdle() {
        if (mUseDefaultRect)
            return;
        refreshIndicator();
    }

    @Override
    public void onTabSelected(int fromIndex, int toIndex) {
        // Ignore selections that come within 250ms of the previous one.
        if (Math.abs(System.currentTimeMillis() - mLastScrollTime) < 250) {
            return;
        }

        animateSelect(fromIndex, toIndex);

        super.onTabSelected(fromIndex, toIndex);
    }

    public void animateSelect(int fromIndex, int toIndex) {
        mLastScrollTime = System.currentTimeMillis();
        // These flags block onScrolled until resetState or setPageWidth runs, and they drop the
        // first pager callback, so pager callbacks cannot move the underline during the animation.
        mScrolling = true;
        mSkipNextScroll = true;

        mUseDefaultRect = false;

        // Both positions collapse to the selected index, so a blend between them has nothing to
        // interpolate.
        mCurrentPosition = mNextPosition = getSelectedIndex();

        if (isValidIndex(toIndex) && isValidIndex(fromIndex) && toIndex != fromIndex) {
            // One animator is reused, and any running instance is cancelled first. It runs from 0
            // to 1 over 250 ms, linearly, and a new SlideAnimatorListener holding fromIndex is
            // added on each call.
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }

            if (mAnimator == null) {
                mAnimator = new ValueAnimator();
                mAnimator.setDuration(250);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
            }
            mAnimator.addListener(new SlideAnimatorListener(this, fromIndex));

            this.mEndItem = (TabItemBase) getChildAt(toIndex);
            this.mStartItem = (TabItemBase) getChildAt(fromIndex);

            mAnimator.setFloatValues(0, 1);

            mAnimator.start();
        }

        View fromItem = getChildAt(fromIndex);
        final int tabOldRight = fromItem.getRight();
        final int tabOldLeft = fromItem.getLeft();
        // If the previous tab extends past the bar's right or left edge, the row is
        // smooth-scrolled by the overflow plus the inset on that side.
        if (tabOldRight > getRight()) {
            smoothScrollBy(getRight() - tabOldRight - this.rightInset);
        } else if (tabOldLeft < getLeft()) {
            smoothScrollBy(getLeft() - tabOldLeft + this.leftInset);
        }
        invalidate();
    }

    public final void refreshIndicator() {
        // Snaps the underline to the selected tab's resting position; it does nothing in default
        // mode, where dispatchDraw computes the rectangle instead.
        if (!isValidIndex(getSelectedIndex()) || mUseDefaultRect)
            return;
        final View item = getChildAt(getSelectedIndex());
        computeIndicatorRect(item, mIndicatorRect);

        invalidate();
    }

    public final void setPageWidth(int pageWidth) {
        this.mPageWidth = pageWidth;
        // Returns to per-frame computation and forces mBaseRect to be recomputed on the next
        // blend.
        this.mUseDefaultRect = true;
        this.mScrolling = false;
        this.mRectCalculated = false;
        int selectedIndex = getSelectedIndex();
        if (isValidIndex(selectedIndex)) {
            View item = getChildAt(selectedIndex);
            if (item != null) {
                item.getLeft();
            }
        }
    }

    public Drawable createIndicatorDrawable() {
        GradientDrawable indicatorDrawable = null;
        // With no tabs, an empty gradient without colors or bounds is returned.
        if (getChildCount() == 0) {
            indicatorDrawable = new GradientDrawable();
        } else {
            int[] colors = buildIndicatorColors();

            indicatorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // The bounds run from 20% into the first tab to 20% before the end of the last tab,
            // which matches the resting 60% underline of each end tab, along a strip of
            // sIndicatorHeight at the bottom.
            indicatorDrawable.setBounds(
                    (int) (getChildAt(0).getLeft() + 0.4F * getChildAt(0).getWidth() / 2.0F), getBottom()
                            - sIndicatorHeight, getChildAt(getChildCount() - 1).getRight()
                            - (int) (0.4F * getChildAt(getChildCount() - 1).getWidth() / 2.0F), getBottom());
            indicatorDrawable.getBounds().offset(-scrollOffset, -mOffsetY);
        }
        return indicatorDrawable;
    }

    public final int[] buildIndicatorColors() {
        this.mColors = new int[5];
        this.mColors[0] = ResTools.getColor("constant_yellow");
        this.mColors[1] = ResTools.getColor("constant_red");
        this.mColors[2] = ResTools.getColor("constant_pink");
        this.mColors[3] = ResTools.getColor("constant_blue");
        this.mColors[4] = ResTools.getColor("constant_green");

        // Each color fills three entries per tab, so the gradient holds a flat band over each tab.
        // Colors cycle every five tabs, so 7 tabs give 21 entries and tab 5 reuses the first
        // color.
        int[] colors = new int[getChildCount() * 3];

        for (int i = 0; i < getChildCount(); i++) {
            colors[i * 3] = this.mColors[(i % this.mColors.length)];
            colors[(i * 3 + 1)] = colors[(i * 3)];
            colors[(i * 3 + 2)] = colors[(i * 3)];
        }
        return colors;
    }

    public void onThemeChanged() {
        // Skipped before the first layout, when tab positions are still unknown; onLayout rebuilds
        // the drawable then.
        if (getWidth() > 0) {
            this.mIndicatorDrawable = createIndicatorDrawable();
        }
    }

    /**
     * Eases the underline stretch. Because mScale is fixed at 1.0, the first branch always returns
     * the value squared, so 0.5 gives 0.25; the threshold branches are reached only with other
     * scales.
     */
    public final class CurveInterpolator implements Interpolator {

        private final float mScale = 1.0F;

        private final float mFlatValue = 0.1F;

        private final float mThreshold = 0.85F;

        private final double mExponent = 8.0D;

        private final float mOffset = this.mFlatValue * this.mThreshold;

        public CurveInterpolator() {
        }

        @Override
        public final float getInterpolation(float value) {
            if (this.mScale == 1.0F)
                return value * value;
            if (value < this.mThreshold)
                return this.mFlatValue * this.mScale;
            return this.mOffset + (float) Math.pow(value, 1.0D / this.mExponent) * (value - this.mThreshold);
        }
    }
}
