// Stand-in for android.lite.support.v7.widget.RecyclerView (UC's repackaged Android support
// library, not served by any registry): a small working list view. Callers use the library's
// shrunk names: h = Adapter, a = ViewHolder, e = OnScrollListener, f = Recycler, b = State,
// a(Adapter) = setAdapter, a(OnScrollListener) = addOnScrollListener, I(vx, vy) = fling, and the
// fields emN = mAdapter, emO = mLayout, eoP = mObservable. It binds one view per item (no view
// recycling) and lets its LayoutManager place and scroll them.
package android.lite.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list of item views made by an adapter and placed by a layout manager.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** The adapter (mAdapter). */
    public h emN;
    /** The layout manager (mLayout); {@link #mLayout} names the same object. */
    public LayoutManager emO;
    public LayoutManager mLayout;

    final f mRecycler = new f();
    final b mState = new b();
    private final List<e> mScrollListeners = new ArrayList<e>();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mRecycler.mDirty = true;
            requestLayout();
        }
    };
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private int mLastScrollerX;
    private int mLastScrollerY;

    public RecyclerView(Context context) {
        super(context);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mRecycler.mRecyclerView = this;
    }

    /** Sets the adapter (setAdapter). */
    public void a(h adapter) {
        setAdapter(adapter);
    }

    public void setAdapter(h adapter) {
        if (emN != null) {
            emN.eoP.unregisterObserver(mObserver);
        }
        emN = adapter;
        if (adapter != null) {
            adapter.eoP.registerObserver(mObserver);
        }
        mRecycler.mDirty = true;
        requestLayout();
    }

    public h getAdapter() {
        return emN;
    }

    public void setLayoutManager(LayoutManager layout) {
        emO = layout;
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Adds a scroll listener (addOnScrollListener). */
    public void a(e listener) {
        mScrollListeners.add(listener);
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (int i = 0; i < mScrollListeners.size(); i++) {
            mScrollListeners.get(i).a(this, state);
        }
    }

    /** Binds a view for every item again when the adapter's data changed. */
    void ensureItemViews() {
        if (!mRecycler.mDirty) {
            return;
        }
        mRecycler.mDirty = false;
        removeAllViews();
        mRecycler.mHolders.clear();
        int count = emN == null ? 0 : emN.getItemCount();
        mState.mItemCount = count;
        for (int position = 0; position < count; position++) {
            a holder = emN.b(this);
            emN.a(holder, position);
            mRecycler.mHolders.add(holder);
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the library, which leaves measuring to the layout manager, this measures every
        // child with an unspecified size along the scroll axis and wraps to their sum plus
        // padding. For example, a vertical list of three 100-pixel rows with 10 padding top and
        // bottom, under AT_MOST 250, wants 320 and gets a height of 250.
        ensureItemViews();
        boolean horizontal = mLayout != null && mLayout.canScrollHorizontally();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int maxHeight = 0;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (horizontal) {
                child.measure(getChildMeasureSpec(unspecified, 0, lp.width), getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height));
                total += child.getMeasuredWidth();
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        getChildMeasureSpec(unspecified, 0, lp.height));
                total += child.getMeasuredHeight();
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int wantedWidth = (horizontal ? total : maxWidth) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (horizontal ? maxHeight : total) + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widthMode == MeasureSpec.AT_MOST ? Math.min(wantedWidth, MeasureSpec.getSize(widthMeasureSpec))
                : wantedWidth;
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : heightMode == MeasureSpec.AT_MOST ? Math.min(wantedHeight, MeasureSpec.getSize(heightMeasureSpec))
                : wantedHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureItemViews();
        if (mLayout != null) {
            mLayout.a(mRecycler, mState);
        }
    }

    /** Scrolls by the given pixels through the layout manager; returns the pixels moved. */
    int scrollByInternal(int dx, int dy) {
        if (mLayout == null) {
            return 0;
        }
        if (mLayout.canScrollHorizontally() && dx != 0) {
            return mLayout.a(dx, mRecycler, mState);
        }
        if (mLayout.canScrollVertically() && dy != 0) {
            return mLayout.b(dy, mRecycler, mState);
        }
        return 0;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
            requestLayout();
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            return;
        }
        // The library starts the layout manager's smooth scroller here. This animates by the
        // item's distance from the padding edge instead (left 300 with padding 20 gives dx 280),
        // and jumps without animation when no child has that index.
        View view = mLayout.iw(position);
        if (view != null) {
            boolean horizontal = mLayout.canScrollHorizontally();
            smoothScrollBy(horizontal ? view.getLeft() - getPaddingLeft() : 0,
                    horizontal ? 0 : view.getTop() - getPaddingTop());
        } else {
            scrollToPosition(position);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        mLastScrollerX = 0;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, dx, dy);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    public void stopScroll() {
        mScroller.forceFinished(true);
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Starts a fling with the given velocities (fling); returns whether one was started. */
    public boolean I(int velocityX, int velocityY) {
        // Velocities are not clamped to mMaxFlingVelocity here as they are in the library's fling;
        // only the VelocityTracker limit in onTouchEvent caps them.
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally()) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically()) {
            velocityY = 0;
        }
        if (Math.abs(velocityX) < mMinFlingVelocity && Math.abs(velocityY) < mMinFlingVelocity) {
            return false;
        }
        mLastScrollerX = 0;
        mLastScrollerY = 0;
        mScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int dx = x - mLastScrollerX;
            int dy = y - mLastScrollerY;
            mLastScrollerX = x;
            mLastScrollerY = y;
            int moved = scrollByInternal(dx, dy);
            if (moved == 0 && (dx != 0 || dy != 0)) {
                stopScroll();
                return;
            }
            postInvalidateOnAnimation();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    stopScroll();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLayout != null && mScrollState != SCROLL_STATE_DRAGGING) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // The dx > dy and dy > dx tests go beyond the library, which starts a drag
                    // once either scrollable axis passes the touch slop; here a diagonal move
                    // drags only along its larger axis.
                    if ((mLayout.canScrollHorizontally() && dx > mTouchSlop && dx > dy)
                            || (mLayout.canScrollVertically() && dy > mTouchSlop && dy > dx)) {
                        mLastX = ev.getX();
                        mLastY = ev.getY();
                        setScrollState(SCROLL_STATE_DRAGGING);
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    onInterceptTouchEvent(ev);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal((int) (mLastX - x), (int) (mLastY - y));
                }
                mLastX = x;
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int vx = (int) -mVelocityTracker.getXVelocity();
                int vy = (int) -mVelocityTracker.getYVelocity();
                resetTouch();
                if (!I(vx, vy)) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            // Pointer ids are not tracked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP fall here
            // and later moves follow pointer index 0; the library switches to the active pointer.
            default:
                return true;
        }
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** Item view holder (ViewHolder). */
    public abstract static class a {
        public final View itemView;

        public a(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Item adapter (Adapter): b(parent) creates a holder, a(holder, position) binds it. */
    public abstract static class h {
        /** Observers of the data (mObservable); {@link #mObservable} names the same object. */
        public final AdapterDataObservable eoP = new AdapterDataObservable();
        public final AdapterDataObservable mObservable = eoP;

        /**
         * Takes no view type, unlike the library's onCreateViewHolder(parent, viewType), so every
         * item gets the same kind of holder.
         */
        public abstract a b(ViewGroup parent);

        public abstract void a(a holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            eoP.notifyChanged();
        }
    }

    /** Told when an adapter's data changed. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    /** The observers of one adapter. */
    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        public void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    /** Scroll listener (OnScrollListener): a(recyclerView, newState) on each state change. */
    public abstract static class e {
        public void a(RecyclerView recyclerView, int newState) {
        }
    }

    /** The bound item views (Recycler). */
    public static final class f {
        RecyclerView mRecyclerView;
        final List<a> mHolders = new ArrayList<a>();
        boolean mDirty = true;

        public View getViewForPosition(int position) {
            // Returns the view bound in ensureItemViews and throws IndexOutOfBoundsException for a
            // position outside mHolders; the library's getViewForPosition creates or rebinds a
            // view instead.
            return mHolders.get(position).itemView;
        }
    }

    /** Layout state (State). */
    public static final class b {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Places the item views and scrolls them. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Lays out the item views (onLayoutChildren). */
        public void a(f recycler, b state) {
        }

        /** Scrolls horizontally by dx pixels (scrollHorizontallyBy); returns the pixels moved. */
        public int a(int dx, f recycler, b state) {
            return 0;
        }

        /** Scrolls vertically by dy pixels (scrollVerticallyBy); returns the pixels moved. */
        public int b(int dy, f recycler, b state) {
            return 0;
        }

        public void scrollToPosition(int position) {
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.emN == null ? 0 : mRecyclerView.emN.getItemCount();
        }

        /** The view of an adapter position, or null (findViewByPosition). */
        public View iw(int position) {
            // Treats the child index as the adapter position, which holds because ensureItemViews
            // adds one child per item in order; the library looks up each child's holder position
            // instead.
            if (mRecyclerView == null || position < 0 || position >= mRecyclerView.getChildCount()) {
                return null;
            }
            return mRecyclerView.getChildAt(position);
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }
    }
}
