/*
 * Shows pages as a stack of COUNT cards drawn on top of each other, with child COUNT-1 as the
 * front card. The cards behind it are set apart only by per-slot translation, scale and a black
 * dim overlay. Every touch is intercepted. onTouchEvent turns drag distance into progress, a
 * fraction of the width, and moves a small state machine through setState; dragging left leaves
 * the front card, dragging right brings the previous one back. On release a ValueAnimator runs
 * progress to its target, and PagerAnimatorListener then returns to DEFAULT, which commits
 * nextPosition. Dragging right on the first page shifts and shrinks the whole pager instead, then
 * springs back.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.viewflippager;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class ViewFlipPager extends ViewGroup {

    enum State {
        INIT,
        DEFAULT,
        SCROLL_NEXT,
        SCROLL_LAST,
        ANIMATING,
        OVER_SCROLL
    }

    private PageAdapter adapter;
    private FlipPagerListener listener;
    private RectF clipRect;
    /**
     * Per-slot scale, offset and dim arrays are indexed by child index, with COUNT-1 as the front;
     * each needs at least COUNT entries.
     */
    private float scales[];
    private State state;
    /**
     * When set, the next onLayout applies the resting scales and offsets once.
     */
    private boolean needsInit;
    private int minFlingVelocity, maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int COUNT;
    private float dimAlphas[];
    private int offsetsX[];
    /**
     * Ranges from 0 to adapter.getCount() inclusive; the value equal to the count means past the
     * last page, where taps and further next-drags are ignored.
     */
    private int mCurrentPosition;
    private int nextPosition;
    private float downX;
    private float deltaX;
    private int touchSlop;
    /**
     * Package-visible so PagerUpdateListener can write it. It is in [-1,0] while paging: 0 is the
     * resting stack and -1 means the front card has fully moved to the next slot.
     */
    float progress;
    private ValueAnimator animator;
    /**
     * Lets applyScrollProgress tell the direction of a drag while its release animation runs.
     */
    private State previousState;

    /**
     * Needs at least one child, because child 0 sets the size. A non-exact width becomes 1.5× the
     * child width and a non-exact height 1.2× the child height; a 200×100 child gives 300×120.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(0);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = (int) (view.getMeasuredHeight() * 1.2f);
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : (int) (measuredWidth
                * 1.5f), heightMode == MeasureSpec.EXACTLY ? heightSize : measuredHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // All children share one frame; the stack spread comes only from translationX.
            // Vertically the frame is centered, then raised by 5% of the height. Horizontally it
            // is centered together with the front card's offset width, then shifted right by that
            // offset plus 10% of the width. With width 300, child 200 and front offset -20:
            // (300-220)/2+20 = 60, +30 = 90.
            int v = (getHeight() - h) / 2 - (int) (getHeight() * 0.05f);
            int padding = (int) ((getWidth() - (w + Math.abs(offsetsX[COUNT - 1]))) / 2 + Math.abs
                    (offsetsX[COUNT - 1]) + 0);
            padding += getWidth() * 0.1f;
            view.layout(padding, v, padding + w, v + h);
        }
        // Applies the resting transforms once, after children have a frame, so that later layouts
        // don't reset a drag in progress.
        if (needsInit) {
            needsInit = false;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                applyScale(view, scales[i]);
                view.setTranslationX(offsetsX[i]);
            }
        }
    }

    /**
     * Finds the on-screen rect after translation and scale, taking the pivot at the view's center
     * (Android's default). For left 90, width 200, scale 0.9 and translation -20, it gives left 80
     * and right 260. It then trims the scaled left and top padding from each side.
     */
    private static void computeBounds(View view, RectF out) {
        float leftEdge = view.getLeft() + view.getTranslationX() + (1 - view.getScaleX()) * view
                .getWidth() / 2;
        float topEdge = view.getTop() + view.getTranslationY() + (1 - view.getScaleY()) * view
                .getHeight() / 2;
        float rightEdge = leftEdge + view.getWidth() * view.getScaleX();
        float bottomEdge = topEdge + view.getHeight() * view.getScaleY();
        out.left = leftEdge;
        out.top = topEdge;
        out.right = rightEdge;
        out.bottom = bottomEdge;
        out.inset(view.getPaddingLeft() * view.getScaleX(), view.getPaddingTop() * view.getScaleY
                ());
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int childIndex = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v == child) {
                childIndex = i;
                break;
            }
        }
        boolean contentChanged;
        // Every card except the front one gets a black overlay clipped to its visible bounds; save
        // and restore keep that clip from reaching later children.
        if (childIndex < COUNT - 1) {
            contentChanged = super.drawChild(canvas, child, drawingTime);
            canvas.save();
            computeBounds(child, clipRect);
            canvas.clipRect(clipRect);
            float startAlpha = dimAlphas[childIndex];
            float endAlpha = dimAlphas[childIndex + 1];
            // Blends from this slot's dim toward the dim of the slot in front as progress goes
            // from 0 to -1. With start 0.4, end 0.2 and progress -0.5, alpha is 0.3, which is 76
            // of 255.
            float alpha = progress * (startAlpha - endAlpha) + startAlpha;
            canvas.drawColor(Color.argb((int) (alpha * 0xff), 0, 0, 0));
            canvas.restore();
        } else {
            contentChanged = super.drawChild(canvas, child, drawingTime);
        }
        return contentChanged;
    }

    private static void applyScale(View view, float i) {
        view.setScaleX(i);
        view.setScaleY(i);
    }

    /**
     * Children never get touches directly; a tap reaches the front card only through performClick
     * on ACTION_UP.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean success = false;
        // Touches during an animation are not handled, so a running flip can't be interrupted.
        if (state != State.ANIMATING) {
            float curX = event.getX();
            new StringBuilder("onTouchEvent ").append(event.getAction()).append(" radio ").append(progress);
            velocityTracker.addMovement(event);
            int curScroll;
            int targetScroll;
            boolean isClick;
            boolean completeScrollDown;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = curX;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (state == State.DEFAULT) {
                        // A touch that never passed the slop stays DEFAULT and counts as a tap. It
                        // clicks the front card only if it lands inside that card's scaled bounds
                        // and the pager is not past the last page.
                        if (event.getAction() == MotionEvent.ACTION_UP && mCurrentPosition != adapter.getCount()) {
                            View view = getFrontView();
                            RectF temp = new RectF();
                            computeBounds(view, temp);
                            isClick = temp.contains((int) event.getX(), (int) event.getY());
                            if (isClick) {
                                view.performClick();
                            }
                        }
                    } else if (state == State.OVER_SCROLL) {
                        // Springs progress from its over-scroll value back to 0 with an overshoot,
                        // over 400 ms.
                        ValueAnimator animator = ValueAnimator.ofFloat();
                        animator.addUpdateListener(new PagerUpdateListener(this));
                        animator.addListener(new PagerAnimatorListener(this));
                        animator.setFloatValues(progress, 0);
                        animator.setInterpolator(new OvershootInterpolator());
                        animator.setDuration(400);
                        animator.start();
                        setState(State.ANIMATING);
                    } else {
                        // Velocity is in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getXVelocity();
                        animator = ValueAnimator.ofInt();
                        // The int values are scroll pixels; each frame turns them back into progress.
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                progress = (Integer) animation.getAnimatedValue() / (float) getWidth();
                                applyScrollProgress(progress);
                            }
                        });
                        animator.addListener(new PagerAnimatorListener(this));
                        animator.setDuration(400);
                        // A drag completes only on ACTION_UP, when it has covered more than 20% of
                        // the width or was flung faster than the minimum; a cancel always reverts.
                        // SCROLL_LAST stores progress shifted by -1, so +1 recovers the distance:
                        // with width 1000, a 300 px right drag gives -0.7, then 0.3, which
                        // completes.
                        completeScrollDown = event.getAction() == MotionEvent.ACTION_UP && (Math.abs(
                                state == State.SCROLL_LAST ? progress + 1 : progress) > 0.2f
                                || Math.abs(velocity) > minFlingVelocity);
                        if (completeScrollDown) {
                            // Completing a next-flip runs the scroll to -width, while a last-flip
                            // runs it to 0. The new position is capped at the page count or
                            // floored at 0.
                            if (state == State.SCROLL_NEXT) {
                                targetScroll = -getWidth();
                                curScroll = (int) (progress * getWidth());
                                nextPosition = Math.min(mCurrentPosition + 1, adapter.getCount());
                            } else if (state == State.SCROLL_LAST) {
                                targetScroll = 0;
                                curScroll = (int) (progress * getWidth());
                                nextPosition = Math.max(mCurrentPosition - 1, 0);
                            } else {
                                targetScroll = 0;
                                curScroll = 0;
                            }
                            // Faster flings shorten the animation: 400 - 250×min(|v|/max, 1), so
                            // half the maximum velocity gives 275 ms and anything at or above it
                            // gives 150 ms.
                            float f = Math.min(Math.abs(velocity) / maxFlingVelocity, 1.0f);
                            animator.setDuration((long) (400.0f - (f * 250)));
                        } else {
                            // Reverting runs back to the resting scroll for the direction.
                            // nextPosition is left unchanged; since DEFAULT last copied it into
                            // mCurrentPosition, the page stays the same.
                            if (state == State.SCROLL_NEXT) {
                                targetScroll = 0;
                                curScroll = (int) deltaX;
                            } else if (state == State.SCROLL_LAST) {
                                targetScroll = -getWidth();
                                curScroll = -(int) deltaX;
                            } else {
                                targetScroll = 0;
                                curScroll = 0;
                            }
                        }

                        animator.setIntValues(curScroll, targetScroll);
                        animator.start();
                        setState(State.ANIMATING);
                        // Fires on reverts as well, where both positions are equal.
                        if (listener != null) {
                            listener.onPagerChangeStart(nextPosition, mCurrentPosition);
                        }
                    }
                    // Clears the samples so the next gesture starts its velocity afresh.
                    velocityTracker.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = curX - downX;
                    // Movement within the touch slop is ignored until a drag has begun, which
                    // keeps small jitters counted as taps.
                    isClick = Math.abs(curX - downX) > touchSlop;
                    if (!isClick) {
                        if (state != State.SCROLL_LAST) {
                            if (state != State.SCROLL_NEXT) {
                                break;
                            }
                        }
                    }
                    // A left drag gives negative progress and a right drag positive.
                    progress = deltaX / getWidth();
                    if (progress > 0) {
                        if (mCurrentPosition > 0) {
                            // A right drag brings the previous card back, so progress is moved
                            // into [-1,0]: with width 1000, a 250 px drag gives 0.25, then -0.75.
                            progress = progress - 1;
                            setState(State.SCROLL_LAST);
                            applyScrollProgress(progress);
                            break;
                        }
                        // On the first page a right drag can't flip, so it over-scrolls the whole
                        // pager instead.
                        setState(State.OVER_SCROLL);
                        applyOverScrollTransform();
                        break;
                    }
                    // A left drag on the past-the-end position does nothing to the cards.
                    if (mCurrentPosition < adapter.getCount()) {
                        setState(State.SCROLL_NEXT);
                        applyScrollProgress(progress);
                    }
                    break;
            }
            success = true;
        }
        return success;
    }

    final void applyOverScrollTransform() {
        // Shifts the pager by up to 80 dp and shrinks it by 10% per unit of progress; progress
        // 0.25 gives 20 dp and scale 0.975.
        setTranslationX(progress * ResTools.dpToPxI(80));
        setScaleX(1 - (progress * 0.1f));
        setScaleY(1 - (progress * 0.1f));
    }

    private void applyScrollProgress(float i) {
        View view = getFrontView();
        // The front card travels 1.5 widths by progress -1. It tilts by |i|×20 degrees around Z
        // and Y and grows to 1.1×.
        float translation = offsetsX[COUNT - 1] + i * getWidth() * 1.5f;
        view.setTranslationX(translation);
        float log = Math.abs(i) * 20f;
        getFrontView().setRotation(log);
        getFrontView().setRotationY(-log);
        applyScale(getFrontView(), 1 + (0.1f * Math.abs(i)));
        // Each card behind the front, except child 0, slides and scales toward the slot in front
        // of it. At i = -1 it holds exactly offsetsX[k+1] and scales[k+1].
        for (int k = (COUNT - 1) - 1; k > 0; k--) {
            float scale = (scales[k] - scales[k + 1]) * i;
            getChildAt(k).setTranslationX(offsetsX[k] + ((offsetsX[k] - offsetsX[k + 1]) * i));
            applyScale(getChildAt(k), scales[k] + scale);
        }
        invalidate();
        if (listener != null) {
            // Reports a fractional page: with position 3 and i = -0.4, a next-drag gives 3.4,
            // while a last-drag at -0.75 counts from page 2 and gives 2.75.
            int currentPosition = mCurrentPosition;
            if (state == State.SCROLL_LAST || (state == State.ANIMATING && previousState == State
                    .SCROLL_LAST)) {
                currentPosition--;
            } else if (state == State.SCROLL_NEXT || (state == State.ANIMATING && previousState ==
                    State.SCROLL_NEXT)) {
                currentPosition = mCurrentPosition;
            }
            listener.onPagerSliding(Math.abs(i) + currentPosition);
        }
    }

    final void setState(State newState) {
        // Entry actions run only on a real change, so repeated MOVE events don't redo them.
        if (state != newState) {
            previousState = state;
            state = newState;
            switch (state) {
                case DEFAULT:
                    // The listener sees the old and the new position before nextPosition is
                    // committed as current.
                    setChildrenLayerType(View.LAYER_TYPE_NONE);
                    if (listener != null) {
                        listener.onPagerChanged(nextPosition, mCurrentPosition);
                    }
                    mCurrentPosition = nextPosition;
                    break;
                case SCROLL_NEXT:
                    // Hardware layers cache each card's drawing, so the per-frame transform
                    // changes during a drag don't redraw card content.
                    setChildrenLayerType(View.LAYER_TYPE_HARDWARE);
                    if (previousState == State.SCROLL_LAST) {
                        reorderChildren(Math.min(mCurrentPosition, adapter.getCount()));
                    }
                    break;
                case ANIMATING:
                    break;
                case SCROLL_LAST:
                    setChildrenLayerType(View.LAYER_TYPE_HARDWARE);
                    reorderChildren(Math.max(mCurrentPosition - 1, 0));
                    break;
                case OVER_SCROLL:
                    // Resets the cards to their resting slots while the whole pager over-scrolls.
                    applyScrollProgress(0);
                    break;
            }
        }
    }

    /**
     * Expects all COUNT children to exist.
     */
    private void setChildrenLayerType(int layerType) {
        for (int i = 0; i < COUNT; i++) {
            getChildAt(i).setLayerType(layerType, null);
        }
    }

    /**
     * Makes sure the page views exist before a backward scroll.
     */
    private void reorderChildren(int position) {
        fillChildren();
        for (int i = 0; i < COUNT; i++) {
            getChildAt((COUNT - 1) - i);
        }
    }

    /**
     * Creates COUNT page views from the adapter, and only when the pager is still empty.
     */
    private void fillChildren() {
        if (getChildCount() <= 0) {
            for (int i = COUNT - 1; i >= 0; i--) {
                addView(adapter.createPageView());
            }
        }
    }

    /**
     * The last child is drawn last, so it sits on top.
     */
    private View getFrontView() {
        return getChildAt(COUNT - 1);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps InfoFlowUtils disabled only while the pager is attached; the matching call in
        // onDetachedFromWindow turns it back on, so the two must stay paired.
        InfoFlowUtils.setEnabled(false);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InfoFlowUtils.setEnabled(true);
    }

    protected ViewFlipPager() {
        super(null);
    }
}
