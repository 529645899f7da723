/*
 * Animates a swipe between three channel pages by wrapping each page in a MirrorView that repaints
 * the real view. setSwipeOffset turns a clamped offset in [-1, 1] into scroll and scale values:
 * the current page shrinks and slides away while one neighbour grows in from a peek position. The
 * neighbour is the next page for a positive offset and the previous page for a negative one. A
 * thin strip, mBackgroundClip, marks the seam between pages; onDraw fills it with the background
 * colour and drawChild clips each page to its own side of it. Offsets only take effect after
 * setContentViews, and detach clears the views and both flags.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class ChannelSwipeLayout extends FrameLayout
{
    private View mCurrentView; 
    private View mNextView;
    private View mPrevView; 

    /**
     * scrollValue is the width minus this fraction of it, so on a 1000 px wide layout a page
     * travels 800 px over a full swipe.
     */
    private final float mPeekRatio = 0.2f;
    /**
     * The current page scales from 1 down to 0.9 as the swipe completes, and the incoming
     * neighbour scales from 0.9 up to 1.
     */
    private final float mScaleDelta = 0.1f;
    public static int animDuration = 400; 

    /**
     * Width in pixels of the seam strip painted between the two pages.
     */
    private final float mEdgeWidth = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        /**
         * The last clamped offset; drawChild uses its sign to choose which neighbour to paint and
         * which side of the seam the current page keeps.
         */
        private float mSwipeOffset;


        /**
         * A copy of the colour given to setBackgroundColor, so onDraw can fill the seam strip with
         * it.
         */
        private int mBackgroundColor; 

    
        /**
         * Because the interpolator is linear, the eased offset always equals the absolute offset.
         */
        private final Interpolator mInterpolator = new LinearInterpolator();
    
        /**
         * Set by setContentViews and cleared by detach; setSwipeOffset ignores offsets while this
         * is false.
         */
        public boolean mViewsReady;
    public boolean mActive;    
    
    
    /**
     * The seam strip; onDraw gives it the full height on first draw and setSwipeOffset moves its
     * left and right edges.
     */
    private Rect mBackgroundClip = new Rect();
    /**
     * Clip rectangle that drawChild rebuilds for every child it draws.
     */
    private Rect mDrawRect = new Rect();

        /**
         * Compares Build.MODEL with the fixed model string, ignoring case.
         */
        public static boolean isCoolpad9190() {
        return "Coolpad 9190L".equalsIgnoreCase(Build.MODEL);
    }

    
    
    
    
    
    public ChannelSwipeLayout(Context context) {
        super(context);
                mViewsReady = false;
        mActive = false;
    }

        /**
         * Old children are removed first so that repeated calls do not stack mirrors. Current is
         * added last so it draws on top of both neighbours, and both neighbours start unscrolled.
         */
        public final void setContentViews(View prev, View current, View next) {
                removeAllViews();

        mCurrentView = new MirrorView(getContext(), current);
        mPrevView = new MirrorView(getContext(), prev);
        mNextView = new MirrorView(getContext(), next);

        addView(mPrevView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mNextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCurrentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                mViewsReady = true;
        mActive = true;
                if (mPrevView != null) {
            mPrevView.setScrollX(0);
        }

                if (mNextView != null) {
            mNextView.setScrollX(0);
        }
    }



        /**
         * An offset of exactly 0 returns at once and keeps the previous offset and transforms.
         * Other values are clamped, so 1.5 becomes 1.
         */
        public final void setSwipeOffset(float offset) {
        if (offset == 0) {
            return;
        }
                offset = Math.max(-1.0f, Math.min(1.0f, offset));
        mSwipeOffset = offset;

                // The layout is made visible before the readiness checks, so it shows even when no
                // pages are set.
                if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

                if (mCurrentView == null || offset == 0) {
            return;
        }

        if (!mViewsReady) { 
            return;
        }

                // Example with width 1000 and offset 0.25: scrollValue is 800 and the eased offset
                // is 0.25.
                final int screenWidth = getWidth();
        final int scrollValue = screenWidth - (int) (screenWidth * mPeekRatio);
        final float easedOffset = mInterpolator.getInterpolation(Math.abs(offset));

        if (offset > 0) {
            if (mNextView == null) {
                return;
            }

            // Showing one neighbour hides the other, so a change of swipe direction swaps which
            // page sits underneath.
            if (mNextView.getVisibility() != VISIBLE) {
                mNextView.setVisibility(VISIBLE);
                mPrevView.setVisibility(View.GONE);
            }
                        // Continuing the example, the next page gets scrollX 800 × 0.75 = 600 and
                        // scale 1 − 0.75 × 0.1 = 0.925.
                        mNextView.setScrollX((int) (scrollValue * (1 - easedOffset)));
            mNextView.setScaleX(1 - (1 - easedOffset) * mScaleDelta);
            mNextView.setScaleY(1 - (1 - easedOffset) * mScaleDelta);

                        // With an edge width of 20 and offset 0.25, the strip spans 750 to 770 and
                        // is then shifted left by 5, ending at 745 to 765.
                        mBackgroundClip.left = (int) (getWidth() * (1 - offset));
            mBackgroundClip.right = (int) (getWidth() * (1 - offset) + mEdgeWidth);
            mBackgroundClip.offset(-(int) (mEdgeWidth * offset), 0);
                    } else {
            if (mPrevView == null) {
                return;
            }

            if (mPrevView.getVisibility() != VISIBLE) {
                mPrevView.setVisibility(VISIBLE);
                mNextView.setVisibility(View.GONE);
            }
            // The previous page mirrors the next page's motion with a negative scroll.
            mPrevView.setScrollX((int) (-scrollValue * (1 - easedOffset)));
            mPrevView.setScaleX(1 - (1 - easedOffset) * mScaleDelta);
            mPrevView.setScaleY(1 - (1 - easedOffset) * mScaleDelta);
            
            // For offset −0.25 the strip starts at 230 to 250, and the shift of −(int)(20 × −0.25)
            // = +5 moves it to 235 to 255.
            mBackgroundClip.left = (int)(getWidth() * -offset - mEdgeWidth);
            mBackgroundClip.right = (int)(getWidth() * -offset);
            mBackgroundClip.offset(-(int) (mEdgeWidth * offset), 0);
        }
        // offset / |offset| is the sign of the offset, so at 0.25 the current page gets scrollX
        // −200 and scale 0.975.
        mCurrentView.setScrollX((int) (-scrollValue * offset / Math.abs(offset) * easedOffset));
        mCurrentView.setScaleX(1 - Math.abs(easedOffset) * mScaleDelta);
        mCurrentView.setScaleY(1 - Math.abs(easedOffset) * mScaleDelta);

    }

        @Override
        protected final void onDraw(final Canvas canvas) {
        // On the first draw, or whenever either rectangle has zero height, both rectangles take
        // the view's drawing rect. The strip is then parked just past the right edge so nothing
        // shows before a swipe.
        if (mDrawRect.height() == 0 || mBackgroundClip.height() == 0) {
            getDrawingRect(mDrawRect);
            getDrawingRect(mBackgroundClip);
            mBackgroundClip.left = getWidth();
            mBackgroundClip.right = (int)(getWidth() + mEdgeWidth);
        }

                super.onDraw(canvas);

                // The fill is clipped to the strip and the canvas is restored, so the rest of the
                // layout keeps its own background.
                canvas.save();
        canvas.clipRect(mBackgroundClip);
        canvas.drawColor(mBackgroundColor);
        canvas.restore();
    }

        @Override
        protected final boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        if (mCurrentView == null) {
            return false;
        }

                mDrawRect.right = getWidth();
        mDrawRect.left = 0;

        final boolean ret;
        if (child == mCurrentView) {
            // A negative offset puts the current page to the right of the strip; zero or a
            // positive offset keeps it to the left.
            if (mSwipeOffset < 0) {
                mDrawRect.left = mBackgroundClip.right;
            } else {
                mDrawRect.right = mBackgroundClip.left;
            }
            
            canvas.save();
            canvas.clipRect(mDrawRect);

            canvas.translate(mCurrentView.getScrollX(), 0);
            canvas.scale(mCurrentView.getScaleX(),
                    mCurrentView.getScaleY(),
                    mCurrentView.getWidth() / 2,
                    mCurrentView.getHeight() / 2);

            child.draw(canvas);
            ret = true;
            canvas.restore();
        } else if (child == mPrevView && mSwipeOffset < 0) {
            mDrawRect.right = mBackgroundClip.left;
            canvas.save();
            canvas.clipRect(mDrawRect);

            canvas.translate(mPrevView.getScrollX(), 0);
            canvas.scale(mPrevView.getScaleX(),
                    mPrevView.getScaleY(),
                    mPrevView.getWidth() / 2,
                    mPrevView.getHeight() / 2);

            child.draw(canvas);
            ret = true;
            canvas.restore();
        } else if (child == mNextView && mSwipeOffset > 0) {
            canvas.save();
            mDrawRect.left = mBackgroundClip.right;
            canvas.clipRect(mDrawRect);

            canvas.translate(mNextView.getScrollX(), 0);
            canvas.scale(mNextView.getScaleX(),
                    mNextView.getScaleY(),
                    mNextView.getWidth() / 2,
                    mNextView.getHeight() / 2);

            child.draw(canvas);
            ret = true;
            canvas.restore();
        } else {
                                    ret = false;
        }

        return ret;
    }
        @Override
        public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mBackgroundColor = color;
    }

        /**
         * Hides the layout and drops every mirror, so a new setContentViews call is needed before
         * swiping again.
         */
        public final void detach() {
        setVisibility(GONE);
        mActive = false;
        mViewsReady = false;
        mCurrentView = null;
        mNextView = null;
        mPrevView = null;
        removeAllViews();
    }

        // Draws a snapshot of another view using that view's scroll position.
        final class MirrorView extends View {

        /**
         * The real page being mirrored; the mirror never changes its state and only reads its
         * scroll and draws it.
         */
        private View mSource;

        public MirrorView(Context context, View source) {
            super(context);
            mSource = source;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            if (mSource != null) {
                canvas.save();
                // Translating by the source's negative scroll lines up the part of the page that
                // is currently scrolled into view with this mirror's origin.
                canvas.translate(-mSource.getScrollX(), -mSource.getScrollY());
                mSource.draw(canvas);
                canvas.restore();
            }
        }

                @Override
                public final void setScrollX(int scrollX) {
            super.setScrollX(scrollX);
        }
    }
    
}
