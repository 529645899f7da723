// Stand-in for android.lite.support.v7.widget.LinearLayoutManager (UC's repackaged Android support
// library): places the items of the RecyclerView stand-in in one row or column and scrolls them.
// Callers use the library's shrunk names: UG() = findFirstVisibleItemPosition, a(recycler, state)
// = onLayoutChildren, a(dx, recycler, state) = scrollHorizontallyBy.
package android.lite.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Lays items out one after another, horizontally or vertically, shifted by the scroll offset.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;
    private int mScrollOffset;
    private int mPendingScrollPosition = -1;

    public LinearLayoutManager() {
    }

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The reverseLayout argument is ignored, so items always run from the start edge; the
        // support library's LinearLayoutManager lays them out from the end when it is true.
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int size(View child) {
        return mOrientation == HORIZONTAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    private int visibleSpace() {
        return mOrientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int contentSize() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += size(getChildAt(i));
        }
        return total;
    }

    private int maxOffset() {
        return Math.max(0, contentSize() - visibleSpace());
    }

    @Override
    public void a(RecyclerView.f recycler, RecyclerView.b state) {
        if (mPendingScrollPosition >= 0) {
            int offset = 0;
            for (int i = 0; i < Math.min(mPendingScrollPosition, getChildCount()); i++) {
                offset += size(getChildAt(i));
            }
            mScrollOffset = offset;
            mPendingScrollPosition = -1;
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxOffset()));
        int start = (mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop()) - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mOrientation == HORIZONTAL) {
                child.layout(start, getPaddingTop(), start + w, getPaddingTop() + h);
                start += w;
            } else {
                child.layout(getPaddingLeft(), start, getPaddingLeft() + w, start + h);
                start += h;
            }
        }
    }

    private int scrollBy(int delta) {
        int target = Math.max(0, Math.min(mScrollOffset + delta, maxOffset()));
        int moved = target - mScrollOffset;
        mScrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            if (mOrientation == HORIZONTAL) {
                getChildAt(i).offsetLeftAndRight(-moved);
            } else {
                getChildAt(i).offsetTopAndBottom(-moved);
            }
        }
        if (moved != 0 && mRecyclerView != null) {
            mRecyclerView.invalidate();
        }
        return moved;
    }

    @Override
    public int a(int dx, RecyclerView.f recycler, RecyclerView.b state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx) : 0;
    }

    @Override
    public int b(int dy, RecyclerView.f recycler, RecyclerView.b state) {
        return mOrientation == VERTICAL ? scrollBy(dy) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // Only records the position, which the next a(recycler, state) turns into an offset by
        // summing earlier child sizes; unlike the library, this requests no layout itself.
        mPendingScrollPosition = position;
    }

    /** Position of the first item that shows at least partly, or -1 (findFirstVisibleItemPosition). */
    public int UG() {
        int begin = mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int end = mOrientation == HORIZONTAL ? child.getRight() : child.getBottom();
            if (end > begin) {
                return i;
            }
        }
        return -1;
    }
}
