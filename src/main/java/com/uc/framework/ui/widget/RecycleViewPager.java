package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tab pager that keeps only the pages within pageRange of the current tab alive and reuses page
 * objects as the current tab moves.
 */
public final class RecycleViewPager extends TabPager {
    /** How many pages on each side of the current tab are kept built (preloaded). */
    public int pageRange = 1;
    private RecyclePageAdapter adapter;
    private AdapterObserver adapterObserver;
    private Interpolator mInterpolator;
    /**
     * Holds PageInfo entries kept sorted by position in ascending order; the first and last
     * entries bound the valid tabs.
     */
    private List pages = new ArrayList();

    private static final Comparator ascendingComparator = new PositionComparator();
    private static final Comparator descendingComparator = new ReversePositionComparator();

    public abstract static class RecyclePageAdapter {
        /**
         * Value getItemPosition returns for an item that no longer exists; the default makes every
         * page get rebuilt when the data changes.
         */
        public static int POSITION_NONE = -2;
        DataSetObserver observer;

        public abstract void destroyItem(ViewGroup viewGroup, int i, Object obj);

        public abstract int getCount();

        public abstract Object instantiateItem(ViewGroup viewGroup, int i);

        public abstract boolean updatePage(Object obj, int i, int i2);

        public int getItemPosition(Object obj) {
            return POSITION_NONE;
        }

        public static boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.onDataSetChanged();
            }
        }

        public interface DataSetObserver {
            void onDataSetChanged();
        }
    }

    static final class PageInfo {
        int position;
        Object item;
    }

    private final class AdapterObserver implements RecyclePageAdapter.DataSetObserver {
        AdapterObserver() {
        }

        public final void onDataSetChanged() {
            boolean z;
            int currentItem;
            // Fewer than three live pages and more items than pages means a refill is needed even
            // if no page moved.
            if (pages.size() < 3 && pages.size() < adapter.getCount()) {
                z = true;
            } else {
                z = false;
            }
            int i = -1;
            for (int i2 = 0; i2 < pages.size(); i2++) {
                PageInfo pageInfo = (PageInfo) pages.get(i2);
                int itemPosition = adapter.getItemPosition(pageInfo.item);
                if (itemPosition == RecyclePageAdapter.POSITION_NONE) {
                    // Removing while iterating needs the index step back below to avoid skipping
                    // the next entry.
                    pages.remove(i2);
                    adapter.destroyItem(RecycleViewPager.this, pageInfo.position, pageInfo.item);
                    i2--;
                    z = true;
                    if (currentTab == pageInfo.position) {
                        // When the current page is removed, the current tab is clamped into the
                        // new count, e.g. tab 5 with 4 items becomes 3.
                        currentItem = Math.max(0, Math.min(currentTab, adapter.getCount() - 1));
                        if (currentItem != currentTab) {
                            i = currentItem;
                        }
                    }
                } else if (pageInfo.position != itemPosition) {
                    if (pageInfo.position == currentTab) {
                        i = itemPosition;
                    }
                    pageInfo.position = itemPosition;
                    z = true;
                }
            }
            Collections.sort(pages, ascendingComparator);
            if (i >= 0) {
                // Selecting a page already settles the window around it; otherwise a resettle
                // happens only if something changed.
                selectPage(i);
            } else if (z) {
                onTabSettled(currentTab);
            }
        }
    }

    public RecycleViewPager(Context context) {
        super(context);
    }

    public RecycleViewPager(Context context, Interpolator interpolator) {
        super(context, interpolator);
        mInterpolator = interpolator;
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int childCount = getChildCount();
        int paddingTop = getPaddingTop();
        for (int i5 = 0; i5 < childCount; i5++) {
            View childAt = getChildAt(i5);
            if (childAt.getVisibility() != GONE) {
                PageInfo findPageForView = findPageForView(childAt);
                if (findPageForView != null) {
                    int measuredWidth = childAt.getMeasuredWidth();
                    // Each page sits at position * (width + pageGap) from the left padding, e.g.
                    // position 2, width 300 and gap 10 gives x = 620.
                    int paddingLeft = findPageForView.position * measuredWidth;
                    int paddingLeft2 = getPaddingLeft();
                    int i6 = findPageForView.position * pageGap;
                    childAt.layout(paddingLeft2 + paddingLeft + i6, paddingTop, paddingLeft2 + paddingLeft + i6 + measuredWidth, childAt.getMeasuredHeight() + paddingTop);
                }
            }
        }
    }

    @Override
    protected final boolean isAtLastTab() {
        return pages != null && pages.size() > 0 && pages.get(pages.size() - 1) != null && ((PageInfo) pages.get(pages.size() - 1)).position == currentTab;
    }

    @Override
    protected final float getMaxScrollX() {
        if (pages.size() <= 0) {
            return 0.0f;
        }
        // Furthest scroll reaches the left edge of the last live page rather than the last adapter
        // item.
        return (float) (((PageInfo) pages.get(pages.size() - 1)).position * (getWidth() + pageGap));
    }

    @Override
    protected final int getMinScrollX() {
        if (pages.size() <= 0) {
            return 0;
        }
        // Negative bound spans the live pages plus their gaps, minus one trailing gap.
        return -((((PageInfo) pages.get(pages.size() - 1)).position + 1) * (getWidth() + pageGap) - pageGap);
    }

    @Override
    protected final boolean isValidTab(int i) {
        if (pages.size() <= 0) {
            return false;
        }
        int i2 = ((PageInfo) pages.get(pages.size() - 1)).position;
        int i3 = ((PageInfo) pages.get(0)).position;
        if (i > i2 || i < i3) {
            return false;
        }
        return true;
    }

    @Override
    protected final View getTabView(int i) {
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = getChildAt(i2);
            if (childAt.getVisibility() != GONE) {
                PageInfo findPageForView = findPageForView(childAt);
                if (findPageForView != null && findPageForView.position == i) {
                    return childAt;
                }
            }
        }
        return null;
    }

    @Override
    public final View getTabViewOrNull(int i) {
        View view = null;
        int childCount = getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            view = getChildAt(i2);
            PageInfo findPageForView = findPageForView(view);
            if (findPageForView != null && findPageForView.position == i) {
                return view;
            }
        }
        view = null;
        return view;
    }

    private PageInfo findPageForView(View view) {
        for (PageInfo pageInfo : (List<PageInfo>) pages) {
            // Identity check: a page object is matched only when it is the view itself.
            if (RecyclePageAdapter.isViewFromObject(view, pageInfo.item)) {
                return pageInfo;
            }
        }
        return null;
    }

    @Override
    protected final int clampTab(int i) {
        if (pages.size() <= 0) {
            return 0;
        }
        int i2 = ((PageInfo) pages.get(pages.size() - 1)).position;
        int i3 = ((PageInfo) pages.get(0)).position;
        if (i > i2) {
            return i2;
        }
        if (i < i3) {
            return i3;
        }
        return i;
    }

    public final void setAdapter(RecyclePageAdapter recyclePageAdapter) {
        if (adapter != null) {
            // The old adapter is detached and all of its pages destroyed before the new one is
            // bound, and the pager resets to tab 0.
            adapter.observer = null;
            for (int i = 0; i < pages.size(); i++) {
                PageInfo pageInfo = (PageInfo) pages.get(i);
                adapter.destroyItem(this, pageInfo.position, pageInfo.item);
            }
            pages.clear();
            removeAllViews();
            currentTab = 0;
            scrollTo(0, 0);
        }
        adapter = recyclePageAdapter;
        if (adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new AdapterObserver();
            }
            adapter.observer = adapterObserver;
            onTabSettled(0);
        }
    }

    /** setCurrentPage under the name the channel view uses. */
    public final void scrollToPage(int page, boolean smooth) {
        setCurrentPage(page, smooth);
    }

    /** setCurrentPage under the name the picture viewer uses. */
    public final void setCurrentItem(int page, boolean smooth) {
        setCurrentPage(page, smooth);
    }

    /** The page view at this position, or null (see getTabViewOrNull). */
    public final View getView(int position) {
        return getTabViewOrNull(position);
    }

    public final View[] getPageViews() {
        return getAllChildViews();
    }

    public final void setCurrentPage(int i, boolean z) {
        // Requests for the current tab, with no adapter or outside 0 to count - 1 are ignored.
        if (i != currentTab && adapter != null && i >= 0 && i <= adapter.getCount() - 1) {
            if (z) {
                int i2;
                int min;
                int i3 = currentTab;
                if (adapter != null) {
                    min = i3 - pageRange;
                    i2 = i3 + pageRange;
                    if (i < i3) {
                        // A descending sort makes the search below take the highest spare page
                        // when moving backward, and the lowest when moving forward.
                        Collections.sort(pages, descendingComparator);
                    }
                    // take one page in range that is neither the current nor the target page for reuse
                    PageInfo pageInfo = null;
                    for (int j = 0; j < pages.size(); j++) {
                        PageInfo candidate = (PageInfo) pages.get(j);
                        if (candidate.position >= min && candidate.position <= i2 && candidate.position != i3 && candidate.position != i) {
                            pages.remove(j);
                            pageInfo = candidate;
                            break;
                        }
                    }
                    // The spare page is rebound to the target only if no page already exists
                    // there; otherwise it is put back unchanged.
                    if (!hasPageAt(i)) {
                        if (pageInfo != null) {
                            rebindPage(pageInfo, pageInfo.position, i);
                            pageInfo = null;
                        } else {
                            createPage(i);
                        }
                    }
                    if (pageInfo != null) {
                        pages.add(pageInfo);
                    }
                    Collections.sort(pages, ascendingComparator);
                }
                // Targets within pageRange use the normal scroll; farther jumps slide the old and
                // new pages by one page width each instead of scrolling across every page between
                // them.
                if (i > currentTab + pageRange || i < currentTab - pageRange) {
                    currentTab = Math.max(0, Math.min(i, adapter.getCount() - 1));
                    if (i3 != currentTab) {
                        // The scroll jumps straight to the target, and the animations below move
                        // the old page out and the new one in from one page width away.
                        scrollTo(currentTab * (getMeasuredWidth() + pageGap), 0);
                        sideRedrawing = true;
                        long max;
                        TranslateAnimation translateAnimation;
                        PageSwitchAnimationListener pageSwitchAnimationListener = new PageSwitchAnimationListener(this, i3);
                        max = computeScrollDuration(getMeasuredWidth() + pageGap);
                        View tabView = getTabView(i3);
                        float width = (float) ((currentTab - i3) * (getWidth() + pageGap));
                        if (currentTab < i3) {
                            translateAnimation = new TranslateAnimation(width, (width + ((float) getWidth())) + ((float) pageGap), 0.0f, 0.0f);
                        } else {
                            translateAnimation = new TranslateAnimation(width, (width - ((float) getWidth())) - ((float) pageGap), 0.0f, 0.0f);
                        }
                        translateAnimation.setDuration(max);
                        translateAnimation.setInterpolator(mInterpolator);
                        tabView.startAnimation(translateAnimation);
                        // The listener is on the incoming page's animation, so its end marks the
                        // finished switch.
                        tabView = getTabView(currentTab);
                        if (currentTab < i3) {
                            translateAnimation = new TranslateAnimation(((float) (-getWidth())) - ((float) pageGap), 0.0f, 0.0f, 0.0f);
                        } else {
                            translateAnimation = new TranslateAnimation(((float) getWidth()) + ((float) pageGap), 0.0f, 0.0f, 0.0f);
                        }
                        translateAnimation.setAnimationListener(pageSwitchAnimationListener);
                        translateAnimation.setDuration(max);
                        translateAnimation.setInterpolator(mInterpolator);
                        tabView.startAnimation(translateAnimation);
                        return;
                    }
                    return;
                }
                setCurrentTab(i, true);
                return;
            }
            selectPage(i);
        }
    }

    private void selectPage(int i) {
        int lastTab = currentTab;
        onTabSettled(i);
        // The page window is settled around the requested index before the current tab is clamped
        // into range.
        currentTab = Math.max(0, Math.min(i, adapter.getCount() - 1));
        if (lastTab != currentTab) {
            scrollTo(currentTab * (getMeasuredWidth() + pageGap), 0);
            invalidate();
        }
        if (tabListener != null) {
            tabListener.onTabChanged(i, lastTab);
        }
    }

    private PageInfo createPage(int i) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.position = i;
        pageInfo.item = adapter.instantiateItem(this, i);
        pages.add(pageInfo);
        return pageInfo;
    }

    private void rebindPage(PageInfo pageInfo, int i, int i2) {
        pageInfo.position = i2;
        // When the adapter cannot reuse the item for the new position, it is destroyed and a fresh
        // item created.
        if (!adapter.updatePage(pageInfo.item, i, i2)) {
            adapter.destroyItem(this, i, pageInfo.item);
            pageInfo.item = adapter.instantiateItem(this, i2);
        }
        pages.add(pageInfo);
    }

    @Override
    protected final void onTabSettled(int i) {
        if (adapter != null) {
            int count = pageRange;
            // Window is pageRange pages on each side, clamped to the adapter, e.g. tab 0 with
            // range 1 keeps positions 0 and 1.
            int max = Math.max(0, i - count);
            count = Math.min(adapter.getCount() - 1, i + count);
            List arrayList = new ArrayList();
            for (int i2 = 0; i2 < pages.size(); i2++) {
                PageInfo pageInfo = (PageInfo) pages.get(i2);
                if (pageInfo.position < max || pageInfo.position > count) {
                    pages.remove(i2);
                    i2--;
                    arrayList.add(pageInfo);
                }
            }
            while (max <= count) {
                if (!hasPageAt(max)) {
                    if (arrayList.isEmpty()) {
                        createPage(max);
                    } else {
                        // Pages falling out of the window are reused before new ones are created;
                        // only the leftovers are destroyed.
                        PageInfo pageInfo2 = (PageInfo) arrayList.remove(0);
                        rebindPage(pageInfo2, pageInfo2.position, max);
                    }
                }
                max++;
            }
            for (PageInfo next : (List<PageInfo>) arrayList) {
                adapter.destroyItem(this, next.position, next.item);
            }
            Collections.sort(pages, ascendingComparator);
            requestLayout();
        }
    }

    private boolean hasPageAt(int position) {
        for (PageInfo pageInfo : (List<PageInfo>) pages) {
            if (pageInfo.position == position) {
                return true;
            }
        }
        return false;
    }
}
