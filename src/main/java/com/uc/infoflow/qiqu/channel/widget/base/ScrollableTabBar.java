/*
 * A horizontal strip of tab views that builds one child per TabData entry, lays them out in a row,
 * and lets the user drag and fling the row, with growing resistance once it passes either inset.
 * setItems feeds onDataChanged, which rebuilds the children through createTab, then resets the
 * scroll and reapplies the selection. Touch events pass through dispatchTouchEvent (velocity
 * tracking), then onInterceptTouchEvent and onTouchEvent, which move scrollState through REST,
 * DOWN, SCROLL and FLING. Drags, the fling runnable and the snap animation all move content
 * through scrollByClamped, which shifts the children in place and adds the shift to scrollOffset.
 * Clicking a child selects it, and listener callbacks fire only when the public scroll state
 * changes.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.uc.framework.ui.widget.listview.DualAxisScroller;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabBar extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

	    /**
	     * Reads the touch slop and the fling velocity bounds, scaled for screen density;
	     * checkStartDrag uses the slop to decide when a press becomes a drag, and the fling code
	     * uses the velocity bounds.
	     */
	    public ScrollableTabBar(Context context) {
	        super(context);
	        ViewConfiguration vc = ViewConfiguration.get(getContext());
	        touchSlop = vc.getScaledTouchSlop();
	        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
	        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	    }

	    /**
	     * Raw list whose entries are cast to TabData in onDataChanged and getItem, so an entry of
	     * any other type throws ClassCastException there.
	     */
	    private ArrayList items;

	    private int touchSlop;
	    protected int minFlingVelocity;
	    protected int maxFlingVelocity;

	    /**
	     * Returning true tells the platform the long press was consumed, so no click follows it.
	     */
	    @Override
	    public boolean onLongClick(View v) {
	        isValidIndex(indexOfChild(v));
	        return true;
	    }

	    /**
	     * Keeps a reference to the caller's list and rebuilds all tab views at once.
	     */
	    public final void setItems(ArrayList list) {
	        items = list;
	        onDataChanged();
	    }

	    /**
	     * Discards every existing tab view and creates one per item in list order, so child index
	     * i always matches item i after a rebuild.
	     */
	    public void onDataChanged() {
	        removeAllViews();
	        if (items != null) {
	            final int count = items.size();
	            for (int i = 0; i < count; i++) {
	                TabData tab = (TabData) items.get(i);                
	                TabItemBase tv = createTab(tab, i);
	                addView(tv);                
	            }
	        }
	        // The new row starts unscrolled at leftInset; selectedIndex is kept, so if it is now
	        // past the child count no tab ends up selected.
	        resetScroll();
	        updateSelection();
	    }

	    /**
	     * Only the stored offset is zeroed here; children move to the matching place at the next
	     * onLayout, which adds scrollOffset to the start x. A running animation is cancelled
	     * without an idle event, while a running fling is finished and does send one.
	     */
	    public void resetScroll() {
	        setScrollOffset(0);
	        cancelAnimation();
	        if (flingScroller != null && flingScroller.flinging) {
	            flingScroller.finishFling();
	        }
	    }

	    /**
	     * Total horizontal shift applied by scrollByClamped since the last reset; onLayout adds it
	     * to the starting x so a re-layout keeps the scrolled position. Positive values mean the
	     * row was pulled to the right.
	     */
	    public int scrollOffset;	    
	    

	    /**
	     * leftInset and rightInset bound the region the first and last child snap back to.
	     */
	    public int leftInset;
	    public int rightInset;
	    /**
	     * edgeSpan is both how far content may be pulled past an inset and the divisor of every
	     * resistance ratio, so it should be positive.
	     */
	    public int edgeSpan;	    

	    /**
	     * Also zeroes offsetY, which onLayout uses as the top of every child; nothing here
	     * requests a new layout, so the change shows at the next layout pass.
	     */
	    public final void setInsets(int left, int right) {
	        leftInset = left;
	        offsetY = 0;
	        rightInset = right;
	        offsetX = 0;
	    }

	    /**
	     * 根据数据创建tab的view
	     * @param tab        tab数据
	     * @param index        序号
	     * @return            tab的view
	     */
	    public TabItemBase createTab(TabData tab, int index) {
	        // A null entry gets no view and the method returns null.
	        if (tab != null) {
	            String title = tab.mTitle;
	            // A null or empty title falls back to a fixed placeholder, so a tab never shows as
	            // blank.
	            if (TextUtils.isEmpty(title)) {
	                title = "unknown"; 
	            }

	            // Every tab is a ChannelTabItemView whose click listener is this bar, which is how
	            // a tap reaches onClick and changes the selection. tipTime receives the entry's
	            // tabId.
	            TabItemBase view = new ChannelTabItemView(getContext());
	            view.tipTime = tab.tabId;
	            ((ChannelTabItemView)view).setText(title);
	            ((ChannelTabItemView)view).setOnClickListener(this);
	            // Subclass hook, called before the view is returned and added.
	            onTabAdded(view);
	            return view;
	        } else {
	            return null;
	        }
	    }

	    public void onTabAdded(TabItemBase tab) {
	    }

	    @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        
	    	// Each child is measured with an UNSPECIFIED width so it takes its natural width,
	    	// whatever the bar's width; the height spec is passed through unchanged.
	    	int count = getChildCount();
	        int measureSpecWidth =  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        for (int i = 0; i < count; i++) {
	            View view = getChildAt(i);
	            if (view != null) {
	                view.measure(measureSpecWidth, heightMeasureSpec);
	            }
	        }
	        // The bar's own size then comes from the incoming specs alone, not from the children.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);	       
	    }

	    @Override
	    public void onLayout(boolean changed, int l, int t, int r, int b) {
	        // Sums the natural widths of the tabs; when they fit inside the bar, the leftover
	        // space is spread across them.
	        int tabCount = getChildCount();
	        int tabWidthSum = 0;
	        for (int i = 0; i < tabCount; i++) {
	            if (getChildAt(i) != null && getChildAt(i).getMeasuredWidth() != 0) {
	                tabWidthSum += getChildAt(i).getMeasuredWidth();
	            }
	        }
	        int bar_w = getMeasuredWidth();
	        int space = 0;
	        if(tabWidthSum > 0 && tabWidthSum < bar_w) {
	            // Example: bar 400 wide, three tabs of 80 and insets of 10 each gives space (400 -
	            // 260) / 4 = 35. When the insets push the total past the bar width, space turns
	            // negative and is ignored below.
	            space = (bar_w - (tabWidthSum + leftInset + rightInset)) / (tabCount + 1);
	        }              	
	        int paddingLeft = leftInset;
	        int paddingTop = offsetY;
	        if (tabCount > 0) {
	            // Children start at leftInset plus the current scroll offset, so a re-layout does
	            // not undo a drag.
	            int xPos = paddingLeft + scrollOffset;
	            int yPos = paddingTop;

	            for (int i = 0; i < tabCount; i++) {
	                View child = getChildAt(i);
	                if (child == null || child.getVisibility() == View.GONE) {
	                    continue;
	                }                
	                int w = child.getMeasuredWidth() ;
	                // Each child is as tall as the bar itself, not as tall as its measured height.
	                int h = getHeight();
	                // Continuing the example: every tab grows by 35, and the first and last grow
	                // by another 17, giving widths 132, 115 and 132 that run from x 10 to 389.
	                if(space > 0){
	                    if(i == 0 || i == tabCount - 1) {
	                        w += space / 2;
	                    }
	                    w += space;
	                }
	                child.layout(xPos, yPos, xPos + w, yPos + h);
	                xPos += w;
	            }
	        }
	    }

	    /**
	     * Only records the offset and calls the hook; the children themselves are moved by
	     * offsetChildren or by the next layout.
	     */
	    public void setScrollOffset(int offset) {
	        scrollOffset = offset;
	        onScrollOffsetChanged();
	    }

	    public void onScrollOffsetChanged() {
	    }
	    
	    /**
	     * Moves every child's left and right edges by the same amount without a layout pass, which
	     * keeps scrolling cheap; onLayout later rebuilds the same positions from scrollOffset.
	     */
	    public final void offsetChildren(int xOffset) {
	        int numChildren = getChildCount();
	        for (int i = 0; i < numChildren; i++) {
	            View child = getChildAt(i);
	            if (child != null) {
	                child.offsetLeftAndRight(xOffset);
	            }
	        }
	    }

	    /**
	     * Computes how far the given child's left edge is from dest and animates the whole row by
	     * that amount (scrollByClamped moves all children), with overscroll allowed and
	     * defaultDuration. Nothing starts when dx is zero.
	     */
	    private void smoothScrollChild(View child, int dest, Interpolator interpolator) {
	        if (child != null) {
	            int l = child.getLeft();
	            int dx = dest - l;
	            if (dx != 0) {
	                if (animScroller == null) {
	                    animScroller = new AnimationScroller();
	                }
	                
	                animScroller.start(child, dx, defaultDuration, interpolator, true);
	            }
	        }
	    }

	    private AnimationScroller animScroller;

	    // touch states kept in scrollState
	    private static final int TOUCH_MODE_REST = -1;
	    private static final int TOUCH_MODE_DOWN = 0;
	    private static final int TOUCH_MODE_SCROLL = 3;
	    private static final int TOUCH_MODE_FLING = 4;

	    protected int scrollState = TOUCH_MODE_REST;

	    /**
	     * Duration in milliseconds of the snap-back animations started by smoothScrollChild.
	     */
	    private long defaultDuration = 300;    
	    /**
	     * lastTouchX is the previous raw finger x and lastDragX the previous effective x after
	     * resistance; Integer.MIN_VALUE marks either one as unset at the start of a gesture.
	     */
	    private int lastTouchX, lastDragX;

	    /**
	     * Finger position at ACTION_DOWN; drag distances are measured from it.
	     */
	    protected int touchDownX, touchDownY;
	    /**
	     * Distance the finger had moved when the slop was crossed; it is subtracted from the first
	     * drag step so the row does not jump by the slop amount.
	     */
	    private int dragOffset;

	    /**
	     * Child under the finger at ACTION_DOWN; it gets a synthetic cancel once a drag starts so
	     * it does not also register a click.
	     */
	    private View pressedView;

	    private int offsetX;
	    private int offsetY;

	    /**
	     * Created lazily for each gesture in dispatchTouchEvent and recycled after UP or CANCEL.
	     */
	    protected VelocityTracker velocityTracker;

	    /**
	     * Changes only the internal mode and notifies no one; listener updates go through
	     * dispatchScrollState.
	     */
	    private void setScrollState(int newState) {
	        if (scrollState != newState) {
	            scrollState = newState;
	        }
	    }

	    /**
	     * Callback for the coarse public scroll states sent by dispatchScrollState.
	     */
	    public interface OnScrollListener {

	        int SCROLL_STATE_IDLE = 0;

	        int SCROLL_STATE_TOUCH_SCROLL = 1;

	        int SCROLL_STATE_FLING = 2;

	        void onScrollStateChanged(ScrollableTabBar view, int scrollState);
	    }

	    /**
	     * Multiplies the platform scroll friction when the FlingScroller is created; that scroller
	     * is reused, so changing this after the first fling has no effect.
	     */
	    protected float frictionScale = 1.0f;

	    private OnScrollListener scrollListener;

	    private int dispatchedScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	    /**
	     * Notifies only on a real change. With no listener the stored state is not updated either,
	     * so the first change after a listener is attached is always delivered.
	     */
	    final void dispatchScrollState(int newState) {
	        if (newState != dispatchedScrollState && scrollListener != null) {
	            dispatchedScrollState = newState;
	            scrollListener.onScrollStateChanged(this, newState);
	        }
	    }	    
	   

	    /**
	     * Duration is the distance divided by 1.2, kept between 128 and 300 ms: 100 px takes 128
	     * ms, 240 px takes 200 ms, and 600 px takes 300 ms. The animation uses the scroller's
	     * linear interpolator and no overscroll, so it stops at the content edges.
	     */
	    public final void smoothScrollBy(int offset) {
	        if (animScroller == null) {
	            animScroller = new AnimationScroller();
	        }
	        Interpolator interpolator = animScroller.mInterpolator;
	        int absDeltaX = Math.abs(offset);
	        int duration = (int) (absDeltaX / 1.2f);
	        duration = Math.min(duration, 300);
	        duration = Math.max(duration, 128);
	        animScroller.start(null, offset, duration, interpolator, false);
	    }

	    /**
	     * Reused by findChildAt so hit-testing allocates nothing per event.
	     */
	    private Rect hitRect;

	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	        final int action = ev.getAction();

	        final int x = (int) ev.getX();
	        final int y = (int) ev.getY();

	        switch (action) {
	            case MotionEvent.ACTION_DOWN: {
	                View child = findChildAt(x, y);
	                boolean isFling = (scrollState == TOUCH_MODE_FLING);
	                // A DOWN on empty space leaves the mode alone; no child takes such an event,
	                // so it still reaches onTouchEvent.
	                if (!isFling && child != null) {
	                    setScrollState(TOUCH_MODE_DOWN);
	                    touchDownX = x;
	                    touchDownY = y;
	                }
	                pressedView = child;
	                lastDragX = Integer.MIN_VALUE;
	                // Claiming a DOWN during a fling sends it to onTouchEvent, which switches to
	                // SCROLL; the fling runnable then sees a mode other than FLING and stops, so
	                // the finger catches the moving row.
	                if (isFling) {
	                    return true;
	                }
	            }
	            break;

	            case MotionEvent.ACTION_CANCEL:
	            // Resets the mode before the children see the end of the gesture, so the next
	            // gesture starts from REST.
	            case MotionEvent.ACTION_UP: {
	                setScrollState(TOUCH_MODE_REST);
	                dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);
	            }
	            break;

	            case MotionEvent.ACTION_MOVE: {
	                switch (scrollState) {
	                    case TOUCH_MODE_DOWN: {
	                        final int dx = x - touchDownX;

	                        // Once past the slop, checkStartDrag has already cancelled the pressed
	                        // child, and returning true routes the remaining moves to
	                        // onTouchEvent.
	                        if (checkStartDrag(dx, ev)) {
	                            return true;
	                        }
	                    }
	                    break;
	                }
	            }
	            break;
	        }
	        return false;
	    }

	    /**
	     * Runs one fling frame each time it is posted: it reads the scroller's current position,
	     * turns the change since the last frame into a delta, damps that delta near the edges, and
	     * applies it through scrollByClamped until the scroller finishes or the move is refused.
	     */
	    protected final class FlingScroller implements Runnable {

	        DualAxisScroller scroller;
	        int lastFlingX;
	        boolean flinging;

	        private float mFlingScale = 0.6f;
	        private float mFlingBoost = 1.6f;
	        private int mFlingMaxStep = 500;

	        public FlingScroller()     {                        
	            scroller = new DualAxisScroller(getContext());
	            scroller.setFriction(frictionScale * ViewConfiguration.getScrollFriction());
	        }        

	        /**
	         * Scales the velocity by 0.6, boosts small results by 1.6 up to a cap of 500, then
	         * keeps the magnitude within the view's fling velocity bounds and restores the sign.
	         * Example: 300 gives 180, then 288; 700 gives 420, boosted to 672, capped at 500; 2000
	         * gives 1200 with no boost.
	         */
	        final int adjustFlingDistance(int velocityX) {
	            final int minFlingVelocity = ScrollableTabBar.this.minFlingVelocity;
	            final int maxFlingVelocity = ScrollableTabBar.this.maxFlingVelocity;

	            int distX = (int) (Math.abs(velocityX) * mFlingScale);
	            if (distX < mFlingMaxStep) {
	                distX *= mFlingBoost;
	                if (distX > mFlingMaxStep) {
	                    distX = mFlingMaxStep;
	                }
	            }

	            if (minFlingVelocity > 0 && distX < minFlingVelocity) {
	                distX = velocityX > 0 ? minFlingVelocity : -minFlingVelocity;
	            } else if (maxFlingVelocity > 0 && distX > maxFlingVelocity) {
	                distX = velocityX > 0 ? maxFlingVelocity : -maxFlingVelocity;
	            } else {
	                distX = velocityX > 0 ? distX : -distX;
	            }

	            return distX;
	        }        

	        /**
	         * Ends the fling and moves to REST with an idle event; the force-finish makes any
	         * later reading of the scroller stop.
	         */
	        public final void finishFling() {
	            flinging = false;
	            setScrollState(TOUCH_MODE_REST);
	            scroller.forceFinished(true);
	            dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);
	        }

	        @Override
	        public final void run() {
	            // A new touch (or anything else) that changed the mode ends the fling silently at
	            // the next frame.
	            if (scrollState != TOUCH_MODE_FLING) {
	                flinging = false;
	                return;
	            }

	            if (getChildCount() == 0) {
	                finishFling();
	                return;
	            }

	            boolean more = scroller.computeScrollOffset();
	            int newX = DualAxisScroller.AxisScroller.getCurrentPosition(scroller.scrollerX);
	            int oldX = lastFlingX;
	            // The scroller position is turned into a per-frame delta; a positive delta moves
	            // content to the right.
	            int deltaX = (oldX - newX);

	            boolean isOverflowing = isContentOverflowing();
	            // Resistance applies only to content wider than the bar, and only toward the edge
	            // the content is moving past.
	            if (isOverflowing && getChildCount() > 0) {
	                float percentEdgeReached = 0f;
	                if (deltaX > 0) {
	                    View firstChild = getChildAt(0);
	                    int leftLimit = leftInset;
	                    if (firstChild != null && firstChild.getLeft() > leftLimit) {
	                        int spaceLeft = firstChild.getLeft() - leftLimit;
	                        percentEdgeReached = (float) spaceLeft / edgeSpan;
	                    }
	                } else {
	                    View lastChild = getChildAt(getChildCount() - 1);
	                    int rightLimit = getWidth() - rightInset;
	                    if (lastChild != null && lastChild.getRight() < rightLimit) {
	                        int spaceRight = rightLimit - lastChild.getRight();
	                        percentEdgeReached = (float) spaceRight / edgeSpan;
	                    }
	                }

	                if (percentEdgeReached != 0) {
	                    // The delta is scaled by the square of the remaining fraction. Example
	                    // with edgeSpan 100: at 30 px past the inset the factor is 0.49, so a
	                    // delta of 20 becomes 10; at 40 px the factor is 0.36, below 0.4, so
	                    // motion stops, which keeps the fling at about 37 px past the inset.
	                    float flingFactor = (1f - percentEdgeReached) * (1f - percentEdgeReached);
	                    deltaX = Math.round(deltaX * flingFactor);
	                    if (flingFactor < 0.4f) {
	                        deltaX = 0;
	                    }
	                    // One-pixel steps are dropped so the row does not creep at the end of a
	                    // fling.
	                    if (Math.abs(deltaX) == 1) {
	                        deltaX = 0;
	                    }
	                }
	            }

	            // When the scroller still moved but the damped delta is zero, the fling is treated
	            // as done.
	            if (oldX != newX && deltaX == 0) {
	                more = false;
	            }

	            // Limits one frame's step to one pixel less than the inner width between the
	            // insets.
	            int maxScrollStep = getWidth() - leftInset - rightInset - 1;
	            // clamp scroll step
	            deltaX = deltaX > 0 ? Math.min(maxScrollStep, deltaX) : Math.max(-maxScrollStep, deltaX);

	            // scrollByClamped returns Integer.MIN_VALUE when it cannot move; the fling then
	            // ends, and snapToEdge animates any overscroll back inside the insets.
	            boolean scrolled = scrollByClamped(newX, deltaX, true) != Integer.MIN_VALUE;
	            if (scrolled && more) {
	                invalidate();
	                lastFlingX = newX;
	                ScrollableTabBar.this.post(this);
	            } else {
	                finishFling();
	                snapToEdge();
	            }
	        }
	    }

	    /**
	     * Uses a TranslateAnimation only as a timed tween and never attaches it to a view: each
	     * posted frame samples it against the wall clock, reads the Y translation as the offset so
	     * far, and applies the change since the last frame through scrollByClamped.
	     */
	    final class AnimationScroller implements Runnable {

	        View target;
	        TranslateAnimation animation;
	        Transformation transformation = new Transformation();
	        Interpolator mInterpolator = new LinearInterpolator();
	        int lastOffset = 0;
	        float[] mMatrixValues = new float[9];
	        boolean allowOverscroll = false;       

	        final void start(View animTarget,int distance,long duration,Interpolator interpolater,boolean allowOverScroll){

	            // A negative duration is treated as zero; the start time of -1 makes the animation
	            // start at the first frame sampled.
	            duration = Math.max(0, duration);
	            lastOffset = 0;
	            allowOverscroll = allowOverScroll;
	            target = animTarget;
	            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
	            animation.setInterpolator(interpolater);
	            // Initialized with zero sizes because from and to are absolute pixel values;
	            // getTransformation needs an initialized animation.
	            animation.initialize(0, 0, 0, 0);
	            animation.setStartTime(-1);
	            animation.setDuration(duration);
	            animation.start();
	            // 重绘页面
	            postInvalidate();
	            post(this);
	        }

	        @Override
	        public final void run() {
	            if (animation != null) {
	                boolean running = animation.getTransformation(System.currentTimeMillis(), transformation);
	                // On the frame where the animation ends, running is false but hasEnded is
	                // true, so the last step is still applied and the total moved reaches distance
	                // exactly unless clamped. Example: 120 px linear over 300 ms gives 60 at 150
	                // ms, and that frame's delta is 60 minus the previous offset.
	                if (running || animation.hasEnded()) {
	                    transformation.getMatrix().getValues(mMatrixValues);

	                    int oldValue = lastOffset;
	                    int newValue = (int) mMatrixValues[Matrix.MTRANS_Y];
	                    int deltaY = newValue - oldValue;

	                    boolean more = scrollByClamped(newValue, deltaY, allowOverscroll) != Integer.MIN_VALUE;
	                    lastOffset = newValue;
	                    onScrollStep();
	                    ScrollableTabBar.this.postInvalidate();
	                    // Repeats while the animation runs and scrollByClamped keeps accepting
	                    // steps; a refused step ends it early.
	                    if (more && running) {
	                        ScrollableTabBar.this.post(this);
	                        return;
	                    }
	                }
	                onScrollEnd();
	                stop(true);
	            }
	        }

	        /**
	         * Clearing animation makes any run already posted do nothing. Only a finished
	         * animation returns to REST and sends idle; a cancel leaves the touch code's mode
	         * alone.
	         */
	        public final void stop(boolean isFinish) {
	            animation = null;
	            target = null;
	            if (isFinish) {
	                setScrollState(TOUCH_MODE_REST);
	                dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);
	            }
	        }
	    }

	    private void cancelAnimation() {
	        if (animScroller != null) {
	            AnimationScroller scroller = animScroller;
	            if (scroller.animation != null) {
	                scroller.stop(false);
	            }
	        }
	    }   

	    /**
	     * Empty hooks called on each animation frame and once at the end of the animation.
	     */
	    protected static void onScrollStep() {
	    }

	    public static void onScrollEnd() {
	    	
	    }

	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        int action = ev.getAction();
	        if (velocityTracker == null) {
	            velocityTracker = VelocityTracker.obtain();
	        }
	        velocityTracker.addMovement(ev);        
	        switch (action) {
	            case MotionEvent.ACTION_DOWN: {
	                // A new touch stops any snap or smooth scroll so the finger takes control
	                // straight away.
	                cancelAnimation();
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_UP: {
	                break;
	            }
	            default:    
	                break;
	        }

	        boolean handled = super.dispatchTouchEvent(ev);
	        // The tracker is recycled only after super has dispatched UP, because onTouchEvent
	        // reads the velocity while handling that same UP.
	        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
	            // event streams are done
	            if (velocityTracker != null) {
	                velocityTracker.recycle();
	                velocityTracker = null;                
	            }            
	        }
	        return handled;
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        final int action = ev.getAction();

	        int x = (int) ev.getX();
	        int y = (int) ev.getY();

	        switch (action) {
	            // A DOWN on a child may still become a tap, so it waits in DOWN; a DOWN on empty
	            // space or during a fling goes straight to SCROLL with no slop offset.
	            case MotionEvent.ACTION_DOWN: {
	                View child = findChildAt(x, y);
	                boolean isFling = (scrollState == TOUCH_MODE_FLING);
	                if (!isFling && (child != null)) {
	                    setScrollState(TOUCH_MODE_DOWN);
	                } else {
	                    int edgeFlags = ev.getEdgeFlags();
	                    // A touch that starts at a screen edge on empty space is not handled.
	                    if ((edgeFlags != 0) && child == null) {
	                        return false;
	                    }
	                    dragOffset = 0;
	                    setScrollState(TOUCH_MODE_SCROLL);                    
	                }
	                if (child != null || scrollState == TOUCH_MODE_SCROLL) {
	                    touchDownX = x;
	                    touchDownY = y;
	                }
	                pressedView = child;
	                lastDragX = Integer.MIN_VALUE;
	                lastTouchX = Integer.MIN_VALUE;
	            }
	            break;

	            case MotionEvent.ACTION_UP: {
	                switch (scrollState) {
	                    case TOUCH_MODE_DOWN:
	                    case 1:
	                    case 2:
	                        setScrollState(TOUCH_MODE_REST);
	                        dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);                    
	                        break;
	 
	                    case TOUCH_MODE_SCROLL:
	                        if (getChildCount() > 0) {
	                            // This cannot be null here: dispatchTouchEvent obtains the tracker
	                            // before dispatching and recycles it only afterwards.
	                            final VelocityTracker velocityTracker = this.velocityTracker;
	                            // Velocity in pixels per second, capped at the maximum fling
	                            // velocity.
	                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);                            
	                            int xVelocity = (int) velocityTracker.getXVelocity();
	                            if (Math.abs(xVelocity) > minFlingVelocity) {
	                                // Overscrolled content snaps back instead of flinging.
	                                boolean snapped = snapToEdge();
	                                if (!snapped) {
	                                    // do a fling
	                                    xVelocity = -xVelocity;                                   
	                                    if (flingScroller == null) {
	                                        flingScroller = new FlingScroller();
	                                    }
	                                    FlingScroller scroller = flingScroller;                                    
	                                    scroller.lastFlingX = xVelocity < 0 ? Integer.MAX_VALUE : 0;
	                                    scroller.scroller.flingUnbounded(
	                                            scroller.lastFlingX, 
	                                            0, 
	                                            scroller.adjustFlingDistance(xVelocity),
	                                            0
	                                            );
	                                    // The mode must be FLING before the runnable first runs,
	                                    // or run() would stop at once.
	                                    setScrollState(TOUCH_MODE_FLING);
	                                    dispatchScrollState(OnScrollListener.SCROLL_STATE_FLING);
	                                    post(scroller);
	                                    scroller.flinging = true;
	                                    dispatchScrollState(OnScrollListener.SCROLL_STATE_FLING);                                  
	                                }
	                                break;
	                            } else {
	                                // A slow release snaps back if overscrolled; otherwise the
	                                // gesture simply ends in REST.
	                                boolean snappedMinimalDistance = snapToEdge();
	                                if (!snappedMinimalDistance) {
	                                    setScrollState(TOUCH_MODE_REST);
	                                    dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);

	                                }
	                                break;
	                            }
	                        }
	                        // With no children there is nothing to fling.
	                        setScrollState(TOUCH_MODE_REST);
	                        dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);
	                        break;

	                    default:
	                        break;
	                }                
	                // Clears the bar's own pressed state and redraws after any release.
	                setPressed(false);                
	                invalidate();
	            }
	            break;

	            case MotionEvent.ACTION_CANCEL: {
	                setScrollState(TOUCH_MODE_REST);
	                dispatchScrollState(OnScrollListener.SCROLL_STATE_IDLE);

	                setPressed(false);
	                // The child pressed at DOWN is released too, since no click should follow a
	                // cancelled gesture.
	                if (pressedView != null) {
	                    pressedView.setPressed(false);
	                }                
	                break;
	            }

	            case MotionEvent.ACTION_MOVE: {
	                int snapX = lastTouchX;
	                int lastX = lastDragX;

	                int newX;
	                // Resistance applies only from the second move onward, when both the previous
	                // raw and the previous effective positions are known.
	                if (getChildCount() != 0 && snapX != Integer.MIN_VALUE && lastX != Integer.MIN_VALUE) {
	                    // process boundaries
	                    View fv = getChildAt(0);
	                    View lv = getChildAt(getChildCount() - 1);
	                    if (fv != null && lv != null) {
	                        int left = fv.getLeft();
	                        int pl = leftInset;
	                        int right = lv.getRight();
	                        int vr = getWidth() - rightInset;

	                        double over;
	                        if (left > pl) {
	                            // How far past an inset the row is, as a fraction of edgeSpan; 1.0
	                            // means neither edge has been passed.
	                            over = (double) (left - pl) / edgeSpan;
	                        } else if (right < vr) {
	                            over = (double) (vr - right) / edgeSpan;
	                        } else {
	                            over = 1.0;
	                        }

	                        if (over == 1.0) {
	                            newX = x;
	                        } else {
	                            // past an edge the content follows the finger more slowly
	                            double factor = 1.0 - (over > 1.0 ? 1.0 : over);
	                            // Past an edge the effective finger moves the raw distance times
	                            // the square of the remaining fraction. Example with edgeSpan 100:
	                            // 50 px past and a 10 px move gives round(0.25 * 10) = 3. At
	                            // edgeSpan or beyond, the factor is 0 and the row stops following.
	                            int step = (int) Math.round(factor * factor * Math.abs(x - snapX));
	                            newX = (x < snapX ? -step : step) + lastX;
	                        }
	                    } else {
	                        newX = x;
	                    }
	                } else {
	                    newX = x;
	                }

	                lastTouchX = x;
	                // Distance from touch-down, used both for the slop test and as the position
	                // handed to scrollByClamped.
	                int dX = newX - touchDownX;
	                switch (scrollState) {
	                    // While still pressed on a child, moves only test whether the slop has
	                    // been crossed.
	                    case TOUCH_MODE_DOWN:
	                    case 1:
	                    case 2:
	                        checkStartDrag(dX, ev);
	                        return true;

	                    case TOUCH_MODE_SCROLL: {
	                        // An unchanged effective position means there is nothing to apply.
	                        if (newX == lastDragX) {
	                            return true;
	                        }
	                        // On the first drag move there is no previous position, so the step is
	                        // the distance moved since the slop was crossed; after that it is the
	                        // change since the last move.
	                        int ddX = lastDragX == Integer.MIN_VALUE ? dX - dragOffset : newX - lastDragX;
	                        // when already scrolled past the left edge and dragging further right,
	                        // decrease the effect of finger scroll
	                        if (scrollOffset > 0 && ddX > 0) {
	                            ddX = (int) (ddX * (1.0f - (float) scrollOffset / edgeSpan));
	                        }

	                        if (ddX != 0) {                               
	                            scrollByClamped(dX - dragOffset, ddX, true);
	                        }
	                        // The slop offset is used only once; the next moves use lastDragX.
	                        dragOffset = 0;
	                        lastDragX = newX;
	                    }
	                    break;
	                }
	                return true;
	            }
	        }

	        return true;
	    }

	    /**
	     * Moves all children by up to dX and returns the distance actually applied, 0 for a zero
	     * request, or Integer.MIN_VALUE when it cannot move. Overscroll of edgeSpan on each side
	     * is allowed only when asked for and when the content is wider than the bar. It also
	     * stores oldX in lastDragX.
	     */
	    protected int scrollByClamped(int oldX, int dX, boolean overscroll) {
	        int overflowRight = 0;
	        if (dX == 0) {
	            return dX;
	        }
	        int targetX = oldX;
	        lastDragX = targetX;

	        int childCount = getChildCount();
	        if (childCount == 0) {
	            return Integer.MIN_VALUE;
	        }
	        View firstChild = getChildAt(0);
	        if (firstChild == null) {
	            return Integer.MIN_VALUE;
	        }
	        View lastChild = getChildAt(childCount - 1);
	        if (lastChild == null) {
	            return Integer.MIN_VALUE;
	        }

	        int overflowLeft;
	        if (overscroll && isContentOverflowing()) {
	            overflowLeft = edgeSpan;
	            overflowRight = edgeSpan;
	        } else {
	            overflowLeft = 0;
	        }

	        int left = firstChild.getLeft();
	        int right = lastChild.getRight();

	        int minLeft = leftInset;
	        int maxRight = getWidth() - rightInset;

	        int freeLeft = minLeft - left;
	        int freeRight = right - maxRight;

	        int freeHorSpace = getWidth() - leftInset - rightInset;
	        int maxFreeSpace = freeHorSpace - 1;

	        int clampedX = targetX < 0 ? Math.max(-maxFreeSpace, targetX) : Math.min(maxFreeSpace, targetX);
	        // A single call never moves more than one pixel less than the inner width.
	        dX = dX < 0 ? Math.max(-maxFreeSpace, dX) : Math.min(maxFreeSpace, dX);

	        int absDX = Math.abs(dX);

	        // movement is only limited unless both sides have room for it
	        if (freeLeft <= 0 || freeLeft + overflowLeft < absDX
	                || freeRight <= 0 || freeRight + overflowRight < absDX) {
	            if (dX > 0) {
	                // MOVING RIGHT
	                if (left >= minLeft + overflowLeft) {
	                    return Integer.MIN_VALUE;
	                }
	                // dX + left <= minLeft + overflowLeft
	                if (dX + left > minLeft + overflowLeft) {
	                    dX = minLeft + overflowLeft - left;
	                    if (dX == 0) {
	                        return Integer.MIN_VALUE;
	                    }
	                }
	            } else if (freeLeft < 0) {
	                // MOVING LEFT
	                dX = Math.max(dX, freeLeft);
	            } else {
	                if (!isGreater(right, maxRight - overflowRight)) {
	                    return Integer.MIN_VALUE;
	                }
	                // Otherwise the last child's right edge may come down at most to maxRight
	                // minus the allowance: limit 290, right 320 and dX -50 give -30.
	                if (!isGreater(right + dX, maxRight - overflowRight)) {
	                    dX = maxRight - overflowRight - right;
	                    if (dX == 0) {
	                        return Integer.MIN_VALUE;
	                    }
	                }
	            }
	        }

	        offsetChildren(dX);
	        invalidate();
	        // scrollOffset is updated by the compound assignment first, and the setter then stores
	        // the same value and calls the hook.
	        setScrollOffset(scrollOffset += dX);

	        return dX;
	    }

	    private static boolean isGreater(int right, int dX) {
	        return right > dX;
	    }

	    /**
	     * True when the span from the first child's left to the last child's right exceeds the
	     * whole bar width, insets not subtracted; false with no children.
	     */
	    public final boolean isContentOverflowing() {
	        int childCount = getChildCount();
	        if (childCount > 0) {
	            View firstChild = getChildAt(0);
	            View lastChild = getChildAt(getChildCount() - 1);
	            if (firstChild != null && lastChild != null) {

	                int left = firstChild.getLeft();
	                int right = lastChild.getRight();

	                return right - left > getWidth();
	            }
	        }
	        return false;
	    }    

	    /**
	     * Only wider-than-bar content snaps. A gap at the left inset takes priority; otherwise the
	     * last child is animated so its right edge meets the right limit. Returns whether an
	     * animation started, so callers can skip their own idle handling.
	     */
	    protected final boolean snapToEdge() {
	        boolean fired = false;
	        if (isContentOverflowing()) {
	            int childCount = getChildCount();
	            if (childCount != 0) {
	                int pl = leftInset;
	                View firstChild = getChildAt(0);
	                if (null != firstChild) {
	                    if (firstChild.getLeft() > pl) {
	                        smoothScrollChild(firstChild, pl, getAccelerateInterpolator());
	                        fired = true;
	                    } else {
	                        View lastChild = getChildAt(getChildCount() - 1);
	                        if (lastChild != null && lastChild.getRight() < getWidth() - rightInset) {
	                            int dest = getWidth() - rightInset - lastChild.getWidth();
	                            smoothScrollChild(lastChild, dest, getAccelerateInterpolator());
	                            fired = true;
	                        }
	                    }
	                }
	            }
	        }
	        return fired;
	    }

	    private Interpolator accelerateInterpolator;
	    private FlingScroller flingScroller;

	    private Interpolator getAccelerateInterpolator() {
	        if (accelerateInterpolator == null) {
	            accelerateInterpolator = new AccelerateDecelerateInterpolator();
	        }
	        return accelerateInterpolator;
	    }           

	    /**
	     * Searches from the last child down, so the child drawn on top wins where hit rects
	     * overlap; only VISIBLE children count. Hit rects are in this view's coordinates, the same
	     * as the event's.
	     */
	    private View findChildAt(int x, int y) {

	        Rect rect = hitRect;
	        if (rect == null) {
	            hitRect = rect = new Rect();
	        }

	        int childCount = getChildCount();
	        for (int i = childCount - 1; i >= 0; i--) {
	            View child = getChildAt(i);
	            if (child != null && child.getVisibility() == View.VISIBLE) {
	                child.getHitRect(rect);
	                if (rect.contains(x, y)) {
	                    return child;
	                }
	            }
	        }

	        return null;
	    }

	    /**
	     * Starts a drag once the finger has moved more than the slop from touch-down: it records
	     * that distance as dragOffset, cancels the pressed child with a copy of the event turned
	     * into CANCEL so no click fires, tells the listener, and stops ancestors from intercepting
	     * the rest of the gesture.
	     */
	    private boolean checkStartDrag(int dx, MotionEvent ev) {
	        if (Math.abs(dx) > touchSlop) {
	            setScrollState(TOUCH_MODE_SCROLL);                
	            dragOffset = dx;                                

	            setPressed(false);
	            View pressedChild = pressedView;
	            if (pressedChild != null) {
	                pressedChild.setPressed(false);
	                ev = MotionEvent.obtain(ev);
	                ev.setAction(MotionEvent.ACTION_CANCEL);
	                pressedChild.dispatchTouchEvent(ev);
	            }            
	            dispatchScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	            
	            requestDisallowInterceptTouchEvent(true);
	            
	            
	            return true;
	        } else {
	            return false;
	        }
	    }
	    
	    /**
	     * Not checked against the child count; an out-of-range value just leaves every tab
	     * deselected.
	     */
	    private int selectedIndex;

	    public int getSelectedIndex() {
	        return selectedIndex;
	    }

	    public final void setSelectedIndex(int index) {
	        selectedIndex = index;
	        updateSelection();
	    }

	    /**
	     * Every child is cast to TabItemBase, and each one is explicitly selected or deselected,
	     * so at most one tab shows as selected.
	     */
	    private void updateSelection() {
	        int s = getSelectedIndex();
	        int l = getChildCount();

	        for (int i = 0; i < l; i++) {
	            TabItemBase child = (TabItemBase) getChildAt(i);
	            if (child != null) {
	                if (i == s) {
	                    child.select();
	                } else {
	                    child.deselect();
	                }
	            }
	        }
	    }

	    //Tab点击
	    @Override
	    public void onClick(View v) {    	
	        // indexOfChild returns -1 for views that are not children, and isValidIndex rejects
	        // that. The old index is read before the change so onTabSelected gets both, even when
	        // the same tab is tapped again.
	        if (v != null) {
	            int idx = indexOfChild(v);
					
		        if (isValidIndex(idx)) {
	                int lastIndex = getSelectedIndex();
	                setSelectedIndex(idx);	                
	                onTabSelected(idx, lastIndex);	                
	            }
	        }
	    }

	    public void onTabSelected(int position, int lastIndex) {

	    }


	    /**
	     * Checked against the current child count, not against the item list.
	     */
	    public final boolean isValidIndex(int index) {
	        int tabCount = getChildCount();
	        return index >= 0 && index < tabCount;
	    }   

	    /**
	     * Size of the stored list, which matches the child count only after onDataChanged has run
	     * on it.
	     */
	    public final int getItemCount() {
	        return items == null ? 0 : items.size();
	    }

	    public final TabData getItem(int index) {
	        return (TabData) items.get(index);
	    }

	    /**
	     * Returns a snapshot; children added or removed later do not change it.
	     */
	    public final List getChildViews() {

	        ArrayList list = new ArrayList();
	        int n = getChildCount();
	        for (int i = 0; i < n; i++) {
	            list.add(getChildAt(i));
	        }

	        return list;
	    }

	    /**
	     * tabId is copied into each created view's tipTime, and mTitle becomes its text.
	     */
	    public static class TabData {
	    	
	        public long tabId;
	        public String mTitle;	        
	    }

	    public static final class ExtendedTabData extends TabData {

	        public int extraCount;
	        public String extraLabel;
	    }

	}
