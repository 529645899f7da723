/*
 * Stacks child views vertically and scrolls them by shifting every child's position directly, with
 * no scroll container. Touch input flows through dispatchTouchEvent (velocity tracking),
 * onInterceptTouchEvent (taking a drag away from a pressed child once it passes the slop) and
 * onTouchEvent (dragging, then a fling or a spring-back on release). Every movement goes through
 * scrollChildrenBy, whether it comes from a drag, a FlingRunnable frame or a TranslateRunnable
 * frame. That method clamps the step at the ends and adds it to scrollOffset so onLayout keeps the
 * position. touchState ties these paths together: a fling keeps running only while it stays
 * TOUCH_STATE_FLING, and scroll-state changes go to an optional listener.
 */
package com.uc.framework.ui.widget.list;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.uc.framework.ui.widget.listview.DualAxisScroller;

public final class BaseList extends ViewGroup {
    /**
     * Touch states held in touchState: REST is idle after a release or cancel, DOWN is a press on
     * a child that has not yet passed the slop, SCROLL is an active drag and FLING is a running
     * FlingRunnable.
     */
    protected static final int TOUCH_STATE_REST = -1;

    private static final int TOUCH_STATE_DOWN = 0;

    private static final int TOUCH_STATE_SCROLL = 3;

    private static final int TOUCH_STATE_FLING = 4;

    /**
     * Used not as a pointer id but as the "no previous drag y" marker for lastDragY, so the first
     * drag frame falls back to the distance from the press.
     */
    private static final int INVALID_POINTER_ID = Integer.MIN_VALUE;

    /**
     * Returned by scrollChildrenBy when nothing moved: no children, or the content already rests
     * at its limit in that direction. FlingRunnable and TranslateRunnable stop when they get it.
     */
    protected static final int NONE_POSITION = Integer.MIN_VALUE;

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;

        /**
         * Reported values are 0 for idle, 1 for a finger drag and 2 for a fling, since
         * TOUCH_STATE_DOWN is 0.
         */
        int SCROLL_STATE_TOUCH_SCROLL = TOUCH_STATE_DOWN + 1;

        int SCROLL_STATE_FLING = SCROLL_STATE_TOUCH_SCROLL + 1;

        void onScrollStateChanged(BaseList listview, int scrollState);
    }

    protected int touchState;

    /**
     * Last state passed to the listener; setScrollState records a change only when a listener is
     * set.
     */
    private int scrollState;

    /**
     * When false, a release never flings and goes straight to the spring-back check.
     */
    protected boolean flingEnabled;

    /**
     * Velocity limits in pixels per second, matching computeCurrentVelocity(1000, ...) in
     * onTouchEvent; maxFlingVelocity also caps the tracker's reading.
     */
    protected int minFlingVelocity;

    protected int maxFlingVelocity;

    /**
     * A vertical move must exceed this many pixels from downY before a press turns into a drag.
     */
    private int touchSlop;

    /**
     * Obtained on the first event of a gesture and recycled after ACTION_UP or ACTION_CANCEL has
     * been dispatched.
     */
    protected VelocityTracker velocityTracker;

    protected int downX;

    protected int downY;

    private int lastY;

    /**
     * Y of the last move applied to the children; reset to INVALID_POINTER_ID on each press.
     */
    private int lastDragY;

    /**
     * Distance already covered when the drag began, subtracted from the first drag step so the
     * content does not jump by the slop; set back to zero afterwards.
     */
    private int dragOffset;

    /**
     * Child under the initial press; once a drag starts it is un-pressed and sent a cancel.
     */
    private View pressedChild;

    /**
     * Created lazily by getInterpolator for the spring-back animation.
     */
    private Interpolator interpolator;

    private FlingRunnable flingRunnable;

    private TranslateRunnable translateRunnable;

    /**
     * Multiplier on the platform scroll friction, read only when the single FlingRunnable is
     * created.
     */
    protected float friction;

    /**
     * Scales finger movement while the content is pulled past the top; see the damping in
     * onTouchEvent.
     */
    protected float dragResistance;

    /**
     * Extra distance in pixels the content may travel past the top or bottom edge;
     * scrollChildrenBy applies these only when overscroll is allowed.
     */
    private int topSlack;

    private int bottomSlack;

    /**
     * Net distance all children have been moved by scrollChildrenBy. onLayout starts the first
     * child at paddingTop plus this value, so a relayout keeps the scroll position; the top
     * damping also reads it.
     */
    private int scrollOffset;

    /**
     * Reused by findChildAt so a press does not allocate a Rect.
     */
    private Rect hitRect;

    private OnScrollListener scrollListener;

    protected BaseList(Context context) {
        super(context);
    }

    /**
     * Called by TranslateRunnable once when a spring-back ends; onScrollFrame below is called
     * after each of its frames.
     */
    public static void onScrollEnd() {
    }

    protected static void onScrollFrame() {
    }

    private Interpolator getInterpolator() {
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        return interpolator;
    }

    /**
     * Springs the whole list so that child's top reaches position. A 250 ms TranslateAnimation
     * from 0 to the difference is stepped by hand in TranslateRunnable, and each frame moves every
     * child, not only this one. For example, a first child at top 60 with paddingTop 10 gives
     * delta -50, and the content eases up 50 pixels. The single TranslateRunnable is reused, so a
     * new spring replaces a running one.
     */
    private void animateChildTo(View child, final int position, final Interpolator interpolator) {
        if (child == null) {
            return;
        }

        int delta = position - child.getTop();
        if (delta == 0) {
            return;
        }

        if (translateRunnable == null) {
            translateRunnable = new TranslateRunnable();
        }
        TranslateRunnable translater = translateRunnable;
        long duration = Math.max(0, 250);
        translater.lastOffset = 0;
        translater.useSlack = true;
        translater.target = child;
        translater.animation = new TranslateAnimation(0, 0, 0, delta);
        translater.animation.setInterpolator(interpolator);
        // Zero sizes are enough because the translation uses absolute pixel values; a start time
        // of -1 makes the first getTransformation call mark the start.
        translater.animation.initialize(0, 0, 0, 0);
        translater.animation.setStartTime(-1L);
        translater.animation.setDuration(duration);
        translater.animation.start();
        postInvalidate();
        // The runnable runs on the UI thread and reposts itself each frame.
        post(translater);
    }

    private void setTouchState(int state) {
        if (touchState != state) {
            touchState = state;
        }
    }

    /**
     * Reporting the current state again does nothing, so repeated calls with one value notify
     * once.
     */
    final void setScrollState(int state) {
        if (state != scrollState && scrollListener != null) {
            scrollState = state;
            scrollListener.onScrollStateChanged(this, state);
        }
    }

    /**
     * Decides whether the list takes the gesture from its children. A press during a fling is
     * taken at once, so onTouchEvent's down handling turns it into a drag, which stops the fling.
     * Otherwise the press is only recorded, and a later move is taken once checkDragStart sees it
     * pass the slop.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final View child = findChildAt(x, y);
                if (touchState != TOUCH_STATE_FLING && child != null) {
                    setTouchState(TOUCH_STATE_DOWN);
                    downX = x;
                    downY = y;
                }
                pressedChild = child;
                lastDragY = INVALID_POINTER_ID;
                if (touchState == TOUCH_STATE_FLING) {
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchState) {
                    case TOUCH_STATE_DOWN: {
                        final int dy = y - downY;
                        return checkDragStart(dy, ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                setTouchState(TOUCH_STATE_REST);
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
        return false;
    }

    /**
     * Feeds every event to the velocity tracker before children or onTouchEvent see it, so the
     * release velocity includes the final move. A new press stops a running spring-back without
     * resetting the states, leaving them to the new gesture. The tracker is recycled only after
     * the up or cancel is dispatched because onTouchEvent reads it there.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        boolean recycleVelocity = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (translateRunnable != null && translateRunnable.animation != null) {
                    translateRunnable.stop(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocity = true;
                break;
        }
        final boolean isConsume = super.dispatchTouchEvent(ev);
        if (recycleVelocity && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        return isConsume;
    }

    /**
     * Claims every gesture except a press on empty space that starts at a screen edge.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final View child = findChildAt(x, y);
                // A press on empty space, or one that interrupts a fling, becomes a drag at once
                // with no slop; leaving TOUCH_STATE_FLING also stops the next FlingRunnable frame.
                if (touchState == TOUCH_STATE_FLING || child == null) {
                    if ((ev.getEdgeFlags() != 0) && (child == null)) {
                        return false;
                    }
                    dragOffset = 0;
                    setTouchState(TOUCH_STATE_SCROLL);
                } else {
                    setTouchState(TOUCH_STATE_DOWN);
                }
                if (child != null || touchState == TOUCH_STATE_SCROLL) {
                    downX = x;
                    downY = y;
                }
                pressedChild = child;
                lastDragY = INVALID_POINTER_ID;
                lastY = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                lastY = y;
                int delta2;
                final int dy = y - downY;
                switch (touchState) {
                    case TOUCH_STATE_DOWN:
                    case 1:
                    case 2: {
                        checkDragStart(dy, ev);
                        return true;
                    }

                    case TOUCH_STATE_SCROLL: {
                        // Repeated moves at the same y are ignored. delta2 is the distance from
                        // the press minus the slop, and delta is the step since the last applied
                        // move, falling back to delta2 on the first drag frame. Example: a press
                        // at 100 with the slop crossed at 120 sets dragOffset to 20, and a next
                        // move at 125 gives delta 5.
                        if (y != lastDragY) {
                            delta2 = dy - dragOffset;
                            int delta = (lastDragY != INVALID_POINTER_ID) ? (y - lastDragY) : delta2;

                            // Damp downward drags while the content is pulled past its top
                            if (scrollOffset > 0 && delta > 0) {
                                // With scrollOffset 30, topSlack 100 and dragResistance 0.5 the
                                // factor is (1 - 0.3) * 0.5 = 0.35, so a 10 pixel step becomes 3
                                // after truncation. Steps that truncate to 0 move nothing but
                                // still update lastDragY.
                                delta = (int) (delta * ((1 - scrollOffset / (float) topSlack) * dragResistance));
                            }
                            if (delta != 0) {
                                // Only delta moves the children; delta2 goes in as offset, and the
                                // lastDragY it sets is replaced with y just below.
                                scrollChildrenBy(delta2, delta, true);
                            }
                            dragOffset = 0;
                            lastDragY = y;
                        }

                        return true;
                    }
                }

                break;
            }

            // Drops to rest and clears the pressed look on the list and the pressed child, with no
            // fling or spring-back.
            case MotionEvent.ACTION_CANCEL: {
                setTouchState(TOUCH_STATE_REST);
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                setPressed(false);
                final View motionView = pressedChild;
                if (motionView != null) {
                    motionView.setPressed(false);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                switch (touchState) {
                    case TOUCH_STATE_SCROLL: {
                        final int count = getChildCount();
                        if (count > 0) {
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity is in pixels per second, with its magnitude capped at
                            // maxFlingVelocity; it is negated before FlingRunnable.start, which
                            // takes the opposite sign to the finger's.
                            velocityTracker
                                    .computeCurrentVelocity(1000, maxFlingVelocity);
                            int velocityY = (int) velocityTracker.getYVelocity();

                            if (flingEnabled && (Math.abs(velocityY) > minFlingVelocity)) {
                                velocityY = -velocityY;

                                if (flingRunnable == null) {
                                    flingRunnable = new FlingRunnable();
                                }
                                flingRunnable.start(velocityY);
                                setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                            } else if (!scrollToEdge()) {
                                setTouchState(TOUCH_STATE_REST);
                                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                            }
                        } else {
                            setTouchState(TOUCH_STATE_REST);
                            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                        }
                    }
                    break;

                    case TOUCH_STATE_DOWN:
                    case 1:
                    case 2: {
                        setTouchState(TOUCH_STATE_REST);
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                    break;
                }

                setPressed(false);
                invalidate();
                break;
            }
        }

        return true;
    }

    /**
     * Springs the content back when it is taller than the view or pulled below the top padding. If
     * the first child sits below the top padding, it returns to the top padding edge. If the last
     * child ends above the bottom padding, it is
     * moved up to meet it. Returns whether an animation was started.
     */
    protected final boolean scrollToEdge() {
        final boolean overflow;
        final int childCount = getChildCount();
        if (childCount > 0) {
            final int firstTop = getChildAt(0).getTop();
            final int lastBottom = getChildAt(childCount - 1).getBottom();
            final int contentHeight = lastBottom - firstTop;
            overflow = contentHeight > getHeight() || getChildAt(0).getTop() > getPaddingTop();
        } else {
            overflow = false;
        }

        boolean animated = false;
        if (overflow) {
            final int count = getChildCount();
            if (count != 0) {
                final View firstView = getChildAt(0);
                if (firstView.getTop() > getPaddingTop()) {
                    // The first child returns to the top padding edge.
                    animateChildTo(firstView, getPaddingTop(), getInterpolator());
                    animated = true;
                } else {
                    final View lastView = getChildAt(count - 1);
                    if (lastView.getBottom() < getHeight() - getPaddingBottom()) {
                        // Example: with height 500, paddingBottom 0 and a 100-high last child
                        // ending at 450, the target top is 400, 50 below its current top of 350,
                        // so all content eases down 50.
                        animateChildTo(lastView,
                                getHeight() - getPaddingBottom() - lastView.getHeight(),
                                getInterpolator());
                        animated = true;
                    }
                }
            }
        }

        return animated;
    }

    /**
     * Moves every child by delta after clamping it so the content stops at the ends. Returns the
     * delta actually applied, NONE_POSITION if nothing could move, or 0 for a zero request. With
     * allowOverScroll the ends widen by topSlack and bottomSlack; flings pass false so they stop
     * at the padding edges. offset is only clamped and stored in lastDragY.
     */
    protected final int scrollChildrenBy(int offset, int delta, boolean allowOverScroll) {
        if (delta == 0) {
            return delta;
        }

        offset += (delta - delta);
        lastDragY = offset;
        final int childCount = getChildCount();
        if (childCount == 0) {
            delta = NONE_POSITION;
        } else {
            final View firstChild = getChildAt(0);
            if (firstChild == null) {
                delta = NONE_POSITION;
            } else {
                int topSlack = 0;
                int bottomSlack = 0;
                if (allowOverScroll) {
                    topSlack = this.topSlack;
                    bottomSlack = this.bottomSlack;
                }

                final int listTop = firstChild.getTop();
                final int listBottom = getChildAt(childCount - 1).getBottom();

                final int paddingTop = getPaddingTop();
                final int paddingBottom = getPaddingBottom();
                // topOffset is positive when the first child starts above the top padding edge;
                // bottomOffset is positive when the last child ends below the bottom padding edge.
                final int topOffset = paddingTop - listTop;
                final int bottomOffset = listBottom - (getHeight() - paddingBottom);
                // Height inside the padding; no single step may move the full height. Example:
                // height 800 with no padding limits each step to -799..799.
                final int dragedRange = getHeight() - getPaddingBottom() - getPaddingTop();

                if (offset < 0) {
                    offset = Math.max(-(dragedRange - 1), offset);
                } else {
                    offset = Math.min(dragedRange - 1, offset);
                }

                if (delta < 0) {
                    delta = Math.max(-(dragedRange - 1), delta);
                } else {
                    delta = Math.min(dragedRange - 1, delta);
                }

                final int offsetSpan = Math.abs(delta);
                if (topOffset > 0 && (topSlack + topOffset) >= offsetSpan &&
                        bottomOffset > 0 && (bottomSlack + bottomOffset) >= offsetSpan) {
                    // Both ends have room for the whole step; no clamping needed.
                } else {
                    // Moving content down stops at paddingTop plus topSlack, or the step is
                    // shortened to land exactly there.
                    if (delta > 0) {
                        if (listTop >= (paddingTop + topSlack)) {
                            return NONE_POSITION;
                        } else if (delta + listTop > (paddingTop + topSlack)) {
                            delta = (paddingTop + topSlack) - listTop;

                            if (delta == 0) {
                                return NONE_POSITION;
                            }
                        }
                    } else {
                        // Moving content up while the first child sits below the top edge only
                        // closes that gap. Example: listTop 40 with paddingTop 10 gives topOffset
                        // -30, so a step of -50 becomes -30.
                        if (topOffset < 0) {
                            delta = Math.max(delta, topOffset);
                        } else if (!isAbove(listBottom, (getHeight() - paddingBottom - bottomSlack))) {
                            return NONE_POSITION;
                        } else if (!isAbove((listBottom + delta), (getHeight() - paddingBottom - bottomSlack))) {
                            delta = (getHeight() - paddingBottom - bottomSlack) - listBottom;

                            if (delta == 0) {
                                return NONE_POSITION;
                            }
                        }
                    }
                }

                // offsetTopAndBottom shifts children without a relayout; scrollOffset records the
                // shift so the next onLayout reproduces it.
                final int childrenCount = getChildCount();
                for (int i = 0; i < childrenCount; i++) {
                    final View child = getChildAt(i);
                    child.offsetTopAndBottom(delta);
                }
                invalidate();
                scrollOffset += delta;
            }
        }

        return delta;
    }

    /**
     * True when top has a larger y than targetTop, which is lower on screen; equal values give
     * false.
     */
    private static boolean isAbove(final int top, final int targetTop) {
        return top > targetTop;
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int childCount = getChildCount();
        int childrenHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // measureChild subtracts this view's padding, and the FILL_PARENT width of
            // FillWidthLayoutParams makes items as wide as the space inside it.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            childrenHeight += child.getMeasuredHeight();
        }

        // Height follows the total of the children's heights plus padding, within the spec, so a
        // short list does not take the full available space.
        setMeasuredDimension(
                resolveSize(widthSize, widthMeasureSpec),
                resolveSize(childrenHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Stacks children with no gaps from paddingTop plus scrollOffset, placing them at paddingLeft
     * with their measured sizes; GONE children take no space. Example: paddingTop 10, scrollOffset
     * -40 and heights 100, 100 put the tops at -30 and 70.
     */
    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();

            int childTop = paddingTop + scrollOffset;
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();
                    child.layout(paddingLeft, childTop, paddingLeft + childWidth,
                            childTop + childHeight);

                    childTop += childHeight;
                }
            }
        }
    }

    @Override
    protected final LayoutParams generateDefaultLayoutParams() {
        return new FillWidthLayoutParams();
    }

    /**
     * Turns a press into a drag once |dy| exceeds touchSlop, returning true so
     * onInterceptTouchEvent takes the gesture. The pressed child receives a copy of the event
     * switched to ACTION_CANCEL so it drops its press, and the copy is recycled right after.
     * requestDisallowInterceptTouchEvent keeps parent views from taking the drag for the rest of
     * the gesture.
     */
    private boolean checkDragStart(int dy, MotionEvent ev) {
        boolean changed = false;
        if (Math.abs(dy) > touchSlop) {
            setTouchState(TOUCH_STATE_SCROLL);
            dragOffset = dy;

            setPressed(false);
            final View pressedChild = this.pressedChild;
            if (pressedChild != null) {
                pressedChild.setPressed(false);

                MotionEvent cancelEvent = MotionEvent.obtain(ev);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                pressedChild.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }

            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);

            requestDisallowInterceptTouchEvent(true);
            changed = true;
        }
        return changed;
    }

    /**
     * Walks children from last to first, so the one drawn on top wins where hit rects overlap.
     * Invisible children are skipped, and a point on padding or below the last item gives null.
     */
    private View findChildAt(int x, int y) {
        Rect hitRect = this.hitRect;
        if (hitRect == null) {
            this.hitRect = hitRect = new Rect();
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Appends an item view below the others, filling the list's width. */
    public final void addItem(View item) {
        // Calls ViewGroup's addView directly, since every addView overload declared here throws.
        super.addView(item, -1, generateDefaultLayoutParams());
    }

    /**
     * The addView variants are closed so items get their layout params only through addItem.
     */
    @Override
    public final void addView(View child) {
        throw new UnsupportedOperationException("Please use addItem() method.");
    }

    @Override
    public final void addView(View child, int index) {
        throw new UnsupportedOperationException("Please use addItem() method.");
    }

    @Override
    public final void addView(View child, int index, LayoutParams params) {
        throw new UnsupportedOperationException("Please use addItem() method.");
    }

    @Override
    public final void addView(View child, int width, int height) {
        throw new UnsupportedOperationException("Please use addItem() method.");
    }

    @Override
    public final void addView(View child, LayoutParams params) {
        throw new UnsupportedOperationException("Please use addItem() method.");
    }

    /**
     * Width FILL_PARENT and height WRAP_CONTENT: each item spans the list and sizes its own
     * height.
     */
    public static final class FillWidthLayoutParams extends ViewGroup.LayoutParams {
        public FillWidthLayoutParams() {
            super(FILL_PARENT, WRAP_CONTENT);
        }
    }

    /**
     * Drives a fling frame by frame. start boosts and clamps the release velocity and hands it to
     * the scroller. run then reads the scroller's y each frame and moves the children by the
     * change since the previous frame. This goes on until the scroller stops, the content reaches
     * an end, or touchState leaves TOUCH_STATE_FLING. One instance is kept in flingRunnable and
     * reused.
     */
    protected final class FlingRunnable implements Runnable {

        private boolean running;

        private DualAxisScroller scroller;

        /**
         * Scroller y at the previous frame; the difference to the current y is the step applied.
         */
        private int targetOffset;

        /**
         * velocityScale, overscaleFactor and maxVelocity shape the boost applied in start.
         */
        private float velocityScale = 1.0f;

        private float overscaleFactor = 1.6f;

        private int maxVelocity = 900;

        public FlingRunnable() {
            scroller = new DualAxisScroller(
                    getContext());
            scroller.setFriction(friction * ViewConfiguration.getScrollFriction());
        }

        /**
         * Example with velocityY -400: 400 times 1.6 is 640, under the 900 cap, so the scroller
         * gets -640. A speed of 700 becomes 1120 and is cut to 900, and speeds of 900 or more are
         * not boosted. The result is then kept within minFlingVelocity and maxFlingVelocity when
         * those are positive, with velocityY's sign.
         */
        public final void start(int velocityY) {
            if (velocityY < 0) {
                targetOffset = Integer.MAX_VALUE;
            } else {
                targetOffset = 0;
            }

            int deltaVelocity = (int) (Math.abs(velocityY) * velocityScale);
            if (deltaVelocity < maxVelocity) {
                deltaVelocity = (int) (deltaVelocity * overscaleFactor);
                if (deltaVelocity > maxVelocity) {
                    deltaVelocity = maxVelocity;
                }
            }

            if (minFlingVelocity > 0 && deltaVelocity < minFlingVelocity) {
                deltaVelocity = velocityY > 0 ? minFlingVelocity : -minFlingVelocity;
            } else if (maxFlingVelocity > 0 && deltaVelocity > maxFlingVelocity) {
                deltaVelocity = velocityY > 0 ? maxFlingVelocity : -maxFlingVelocity;
            } else {
                deltaVelocity = velocityY > 0 ? deltaVelocity : -deltaVelocity;
            }

            scroller.flingUnbounded(
                    0, targetOffset, 0, deltaVelocity);
            setTouchState(TOUCH_STATE_FLING);
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);

            post(this);
            running = true;
        }

        /**
         * Returns to rest and reports idle; the caller may then start a spring-back.
         */
        private void finish() {
            running = false;
            setTouchState(TOUCH_STATE_REST);
            scroller.forceFinished(true);
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }

        public final void run() {
            // A new press sets TOUCH_STATE_SCROLL and a release or cancel sets REST, so the fling
            // ends here without touching the states.
            if (touchState != TOUCH_STATE_FLING) {
                running = false;
                return;
            }
            final int childCount = getChildCount();
            if (childCount == 0) {
                finish();
                return;
            }

            DualAxisScroller scroller = this.scroller;
            boolean more = scroller.computeScrollOffset();
            final int rawY = DualAxisScroller.AxisScroller.getCurrentPosition(scroller.scrollerY);

            // Example: a previous y of 120 and a current y of 150 give delta -30, so the children
            // move up 30; the step is first limited to the height inside the padding minus one.
            final int delta = targetOffset - rawY;
            int consumed;
            if (delta > 0) {
                consumed = Math.min(getHeight() - getPaddingBottom() - getPaddingTop() - 1,
                        delta);
            } else {
                consumed = Math.max(-(getHeight() - getPaddingBottom() - getPaddingTop() - 1),
                        delta);
            }
            // No slack during a fling; NONE_POSITION means the content hit an end, which ends the
            // fling.
            consumed = scrollChildrenBy(rawY, consumed, false);
            more &= (consumed != NONE_POSITION);

            if (more) {
                invalidate();
                targetOffset = rawY;
                post(this);
            } else {
                // finish runs first so the states are at rest before scrollToEdge possibly starts
                // a spring-back.
                finish();
                scrollToEdge();
            }
        }
    }

    /**
     * Steps the TranslateAnimation from animateChildTo by hand. Each frame reads the current y
     * translation and moves all children by the part not yet applied. It reposts itself until the
     * animation ends or scrollChildrenBy reports that nothing moved.
     */
    final class TranslateRunnable implements Runnable {

        Transformation transformation = new Transformation();

        Interpolator mInterpolator = new LinearInterpolator();

        TranslateAnimation animation;

        View target;

        /**
         * Translation already applied, so each frame moves only the difference; with -8 applied
         * and the matrix now at -20, the children move by -12.
         */
        int lastOffset = 0;

        /**
         * Receives the 3x3 transformation matrix; index MTRANS_Y holds the y translation.
         */
        float[] matrixValues = new float[9];

        /**
         * Passed as allowOverScroll to scrollChildrenBy; animateChildTo sets it to true.
         */
        boolean useSlack = false;

        /**
         * Clearing animation makes an already posted run do nothing. endScroll also resets the
         * touch and scroll states, as at the natural end of a spring; dispatchTouchEvent passes
         * false on a new press so the new gesture sets the states.
         */
        public final void stop(boolean endScroll) {
            this.animation = null;
            this.target = null;

            if (endScroll) {
                setTouchState(TOUCH_STATE_REST);
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public final void run() {
            if (animation != null) {
                // getTransformation fills transformation and returns false once the animation has
                // ended; the offset is truncated to whole pixels.
                if (animation.getTransformation(System.currentTimeMillis(),
                        transformation)) {
                    transformation.getMatrix().getValues(matrixValues);
                    final int offset = (int) matrixValues[Matrix.MTRANS_Y];
                    final int delta = offset - lastOffset;

                    boolean more = scrollChildrenBy(offset, delta, useSlack) != NONE_POSITION;

                    lastOffset = offset;

                    onScrollFrame();
                    postInvalidate();
                    if (more) {
                        post(this);
                        return;
                    }
                }

                // Reached when the animation has ended or the content could not move further.
                onScrollEnd();
                stop(true);
            }
        }
    }
}
