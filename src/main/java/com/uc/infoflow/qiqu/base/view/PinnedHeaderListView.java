/*
 * ListView that draws a copy of the current section's header pinned over its top edge, fed by an
 * adapter implementing IPinnedSectionedHeaderAdapter. On each scroll callback it finds the section
 * of the first visible row, asks the adapter for that section's header view, measures and lays it
 * out off-screen, and works out a negative offset when the next section's header row reaches it so
 * the pinned copy is pushed up. dispatchDraw then paints that view over the children after they
 * are drawn. The list stays the real scroll listener and forwards every callback to the one set by
 * callers.
 */
package com.uc.infoflow.qiqu.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.uc.framework.ui.widget.ListViewEx;

public class PinnedHeaderListView extends ListViewEx implements AbsListView.OnScrollListener {

    private IPinnedSectionedHeaderAdapter sectionAdapter;
    /**
     * Vertical shift of the pinned header, 0 or negative, recomputed on every scroll.
     */
    private float headerOffset;
    private boolean sectionHeaderEnabled = true;
    private OnScrollListener mOnScrollListener;
    private View headerView;
    /**
     * Measure modes captured in onMeasure and reused when measuring the detached header view.
     */
    private int widthMeasureMode;
    private int heightMeasureMode;
    /**
     * Header type and section of the view held in headerView, used to decide whether it can be
     * reused.
     */
    private int headerViewType = 0;
    private int headerSection = 0;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls the superclass setter because this class's own setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerView = null;
        // The adapter must implement IPinnedSectionedHeaderAdapter or this cast throws; clearing
        // headerView drops the old adapter's header view.
        sectionAdapter = (IPinnedSectionedHeaderAdapter) adapter;
        super.setAdapter(adapter);
    }

    public final void setSectionItemClickListener(SectionItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The caller's listener runs first, whether or not a pinned header is shown.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // No pinned header while the adapter has no rows, pinning is off, or the list's own header
        // views are still at the top; rows hidden by an earlier scroll are made visible again.
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !sectionHeaderEnabled || firstVisibleItem < getHeaderViewsCount()) {
            headerView = null;
            headerOffset = 0.0f;

            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View item = getChildAt(i - firstVisibleItem);
                if (item != null) {
                    item.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Converts to an adapter position by skipping the list's header views.
            firstVisibleItem -= getHeaderViewsCount();
            int section = sectionAdapter.getSectionForPosition(firstVisibleItem);

            boolean isDifHeaderViewType = false;
            int newHeaderViewType = sectionAdapter.getSectionHeaderViewType(section);

            if (headerViewType != newHeaderViewType) {
                isDifHeaderViewType = true;
            }
            headerViewType = newHeaderViewType;

            // A header of a different view type cannot be recycled, so null makes the adapter
            // build a new one.
            View convertView = isDifHeaderViewType ? null : headerView;
            View headerView1 = sectionAdapter.getSectionHeaderView(section, convertView, this);
            // layoutHeaderView acts only when the view has a pending layout request, so a new
            // section or a fresh view gets measured and laid out before being pinned.
            if ((section != headerSection) || (convertView == null)) {
                layoutHeaderView(headerView1);
                headerSection = section;
            }
            headerView = headerView1;
            layoutHeaderView(headerView);

            // calc header offset
            headerOffset = 0.0f;
            // Scans visible rows for a section header row, comparing its top edge with the pinned
            // header's height.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                if (sectionAdapter.isSectionHeader(i)) {
                    View item = getChildAt(i - firstVisibleItem);
                    float endOfView = item.getTop();
                    float doNotObscureMe = headerView.getMeasuredHeight();
                    item.setVisibility(View.VISIBLE);
                    // If that row's top lies inside the pinned header, the offset pushes the
                    // pinned copy up, so top 30 and row height 40 give -10; a row whose top is at
                    // or above the list top is hidden, since the pinned copy stands in for it.
                    if (doNotObscureMe >= endOfView && endOfView > 0) {
                        headerOffset = endOfView - item.getHeight();
                    } else if (endOfView <= 0) {
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            }
            invalidate();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    private void layoutHeaderView(View headerView) {
        if (headerView.isLayoutRequested()) {
            // Width follows the list's measured width with the list's own width mode; height is
            // exact when the layout params give a positive height, otherwise unconstrained.
            final int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMeasureMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthSpec, heightSpec);
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter != null && sectionHeaderEnabled && headerView != null) {
            int saveCount = canvas.save();

            // Translating by the offset and clipping to the header's height keep the pinned copy
            // within its own band.
            canvas.translate(0, headerOffset);
            canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());

            headerView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public static interface IPinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        int getSectionHeaderViewType(int section);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    public static abstract class SectionItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView list, View itemView, int position, long id) {
            IPinnedSectionedHeaderAdapter adapter;
            // Only an adapter whose class is exactly HeaderViewListAdapter is unwrapped; any other
            // adapter must itself implement IPinnedSectionedHeaderAdapter or the cast throws.
            if ((list.getAdapter().getClass()).equals(HeaderViewListAdapter.class)) {
                adapter = (IPinnedSectionedHeaderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (IPinnedSectionedHeaderAdapter) list.getAdapter();
            }
            adapter.getSectionForPosition(position);
            int pos = adapter.getPositionInSectionForPosition(position);
            // An in-section index of -1 marks a header row, so taps on headers are not passed on.
            if (pos != -1) {
                onSectionItemClick(position);
            }
        }
        public abstract void onSectionItemClick(int position);
    }
}
