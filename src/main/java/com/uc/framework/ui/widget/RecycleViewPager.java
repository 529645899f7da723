/*
 * Tab pager that keeps only a window of pages around the current tab built, instead of one child
 * per adapter position. pages holds a PageInfo for each built page, kept sorted by position, and
 * the TabPager hooks for layout, scroll bounds, tab validation and clamping read its first and
 * last entries. onTabSettled rebuilds the window: it reuses pages that fell out of range through
 * the adapter's updatePage, or recreates them, and destroys any left over. AdapterObserver
 * reconciles pages with the adapter on notifyDataSetChanged. setCurrentPage switches instantly or
 * with a slide, and a jump farther than pageRange uses a two-view TranslateAnimation.
 */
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

public final class RecycleViewPager extends TabPager {
    /** How many pages on each side of the current tab are kept built (preloaded). */
    public int pageRange = 1;
    private RecyclePageAdapter adapter;
    private AdapterObserver adapterObserver;
    private Interpolator mInterpolator;
    /**
     * PageInfo entries for the built pages, re-sorted after every change so index 0 holds the
     * lowest position and the last index the highest.
     */
    private List pages = new ArrayList();

    private static final Comparator ascendingComparator = new PositionComparator();
    private static final Comparator descendingComparator = new ReversePositionComparator();

    public abstract static class RecyclePageAdapter {
        /**
         * Marks an item that is gone. The default getItemPosition returns it for every item, so
         * each data change destroys all built pages and the window is rebuilt.
         */
        public static int POSITION_NONE = -2;
        DataSetObserver observer;

        public abstract void destroyItem(ViewGroup container, int position, Object item);

        public abstract int getCount();

        public abstract Object instantiateItem(ViewGroup container, int position);

        /**
         * Returning true means the item was rebound to newPosition in place; false makes the pager
         * destroy it and instantiate a fresh one.
         */
        public abstract boolean updatePage(Object item, int oldPosition, int newPosition);

        public int getItemPosition(Object item) {
            return POSITION_NONE;
        }

        /**
         * Pages are matched to views by identity, so a page is laid out and found only if
         * instantiateItem returned its View itself.
         */
        public static boolean isViewFromObject(View view, Object item) {
            return view == item;
        }

        /**
         * Does nothing until the adapter is set on a pager, which installs the observer.
         */
        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.onDataSetChanged();
            }
        }

        public interface DataSetObserver {
            void onDataSetChanged();
        }
    }

    /**
     * One built page: its adapter position and the object instantiateItem returned for it.
     */
    static final class PageInfo {
        int position;
        Object item;
    }

    private final class AdapterObserver implements RecyclePageAdapter.DataSetObserver {
        AdapterObserver() {
        }

        public final void onDataSetChanged() {
            boolean changed;
            int currentItem;
            // A window holding fewer than 3 pages while the adapter has more items counts as
            // changed, so onTabSettled can fill it out.
            if (pages.size() < 3 && pages.size() < adapter.getCount()) {
                changed = true;
            } else {
                changed = false;
            }
            int newTab = -1;
            for (int index = 0; index < pages.size(); index++) {
                PageInfo pageInfo = (PageInfo) pages.get(index);
                int itemPosition = adapter.getItemPosition(pageInfo.item);
                // Removed items are destroyed at once; the index steps back because the removal
                // shifts the next entry into this slot.
                if (itemPosition == RecyclePageAdapter.POSITION_NONE) {
                    pages.remove(index);
                    adapter.destroyItem(RecycleViewPager.this, pageInfo.position, pageInfo.item);
                    index--;
                    changed = true;
                    // If the current page was removed and currentTab now lies past the end, the
                    // last item is selected: currentTab 4 with count 4 gives 3, and count 0 gives
                    // max(0, -1) = 0.
                    if (currentTab == pageInfo.position) {
                        currentItem = Math.max(0, Math.min(currentTab, adapter.getCount() - 1));
                        if (currentItem != currentTab) {
                            newTab = currentItem;
                        }
                    }
                } else if (pageInfo.position != itemPosition) {
                    if (pageInfo.position == currentTab) {
                        newTab = itemPosition;
                    }
                    pageInfo.position = itemPosition;
                    changed = true;
                }
            }
            Collections.sort(pages, ascendingComparator);
            // selectPage also calls onTabSettled, so the window is rebuilt in either branch.
            if (newTab >= 0) {
                selectPage(newTab);
            } else if (changed) {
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
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int paddingTop = getPaddingTop();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                PageInfo pageInfo = findPageForView(child);
                if (pageInfo != null) {
                    int measuredWidth = child.getMeasuredWidth();
                    int pageOffset = pageInfo.position * measuredWidth;
                    int paddingLeft = getPaddingLeft();
                    int gapOffset = pageInfo.position * pageGap;
                    child.layout(paddingLeft + pageOffset + gapOffset, paddingTop, paddingLeft + pageOffset + gapOffset + measuredWidth, child.getMeasuredHeight() + paddingTop);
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
        return (float) (((PageInfo) pages.get(pages.size() - 1)).position * (getWidth() + pageGap));
    }

    @Override
    protected final int getMinScrollX() {
        if (pages.size() <= 0) {
            return 0;
        }
        return -((((PageInfo) pages.get(pages.size() - 1)).position + 1) * (getWidth() + pageGap) - pageGap);
    }

    @Override
    protected final boolean isValidTab(int tab) {
        if (pages.size() <= 0) {
            return false;
        }
        int lastPosition = ((PageInfo) pages.get(pages.size() - 1)).position;
        int firstPosition = ((PageInfo) pages.get(0)).position;
        if (tab > lastPosition || tab < firstPosition) {
            return false;
        }
        return true;
    }

    @Override
    protected final View getTabView(int tab) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                PageInfo pageInfo = findPageForView(child);
                if (pageInfo != null && pageInfo.position == tab) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public final View getTabViewOrNull(int tab) {
        View view = null;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            view = getChildAt(index);
            PageInfo pageInfo = findPageForView(view);
            if (pageInfo != null && pageInfo.position == tab) {
                return view;
            }
        }
        view = null;
        return view;
    }

    private PageInfo findPageForView(View view) {
        for (PageInfo pageInfo : (List<PageInfo>) pages) {
            if (RecyclePageAdapter.isViewFromObject(view, pageInfo.item)) {
                return pageInfo;
            }
        }
        return null;
    }

    @Override
    protected final int clampTab(int tab) {
        if (pages.size() <= 0) {
            return 0;
        }
        int lastPosition = ((PageInfo) pages.get(pages.size() - 1)).position;
        int firstPosition = ((PageInfo) pages.get(0)).position;
        if (tab > lastPosition) {
            return lastPosition;
        }
        if (tab < firstPosition) {
            return firstPosition;
        }
        return tab;
    }

    /**
     * Destroys every page of the previous adapter and resets to tab 0 before attaching the new
     * one. The first window is then built around tab 0, so pageRange 1 builds positions 0 and 1.
     * Passing null only tears down the old adapter.
     */
    public final void setAdapter(RecyclePageAdapter recyclePageAdapter) {
        if (adapter != null) {
            // The observer is detached first so a later notifyDataSetChanged on the old adapter no
            // longer reaches this pager.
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

    /**
     * Ignores the current tab, a missing adapter and pages outside 0..count-1; without smooth it
     * jumps through selectPage.
     */
    public final void setCurrentPage(int page, boolean smooth) {
        if (page != currentTab && adapter != null && page >= 0 && page <= adapter.getCount() - 1) {
            if (smooth) {
                int rangeEnd;
                int min;
                // Before moving, the target page is made available. One built page inside the old
                // window that is neither the current page nor the target is taken out and rebound
                // to the target; if none qualifies, the target is created. Sorting descending when
                // moving back makes the search take the highest candidate: window 4,5,6 with
                // target 9 reuses 4, and with target 3 it reuses 6.
                int lastTab = currentTab;
                if (adapter != null) {
                    min = lastTab - pageRange;
                    rangeEnd = lastTab + pageRange;
                    if (page < lastTab) {
                        Collections.sort(pages, descendingComparator);
                    }
                    // take one page in range that is neither the current nor the target page for reuse
                    PageInfo pageInfo = null;
                    for (int j = 0; j < pages.size(); j++) {
                        PageInfo candidate = (PageInfo) pages.get(j);
                        if (candidate.position >= min && candidate.position <= rangeEnd && candidate.position != lastTab && candidate.position != page) {
                            pages.remove(j);
                            pageInfo = candidate;
                            break;
                        }
                    }
                    // If the target already exists, the candidate goes back into pages unchanged.
                    if (!hasPageAt(page)) {
                        if (pageInfo != null) {
                            rebindPage(pageInfo, pageInfo.position, page);
                            pageInfo = null;
                        } else {
                            createPage(page);
                        }
                    }
                    if (pageInfo != null) {
                        pages.add(pageInfo);
                    }
                    Collections.sort(pages, ascendingComparator);
                }
                // A jump beyond pageRange animates views instead of scrolling. The scroll snaps to
                // the target, the old page slides out by one width plus gap, and the target slides
                // in from the opposite side. With last 2, current 7, width 1080 and gap 10, the
                // old view moves from 5450 to 4360 and the new one from 1090 to 0.
                if (page > currentTab + pageRange || page < currentTab - pageRange) {
                    currentTab = Math.max(0, Math.min(page, adapter.getCount() - 1));
                    if (lastTab != currentTab) {
                        scrollTo(currentTab * (getMeasuredWidth() + pageGap), 0);
                        sideRedrawing = true;
                        long max;
                        TranslateAnimation translateAnimation;
                        PageSwitchAnimationListener pageSwitchAnimationListener = new PageSwitchAnimationListener(this, lastTab);
                        max = computeScrollDuration(getMeasuredWidth() + pageGap);
                        // Both pages are in pages at this point: the old one was excluded from
                        // reuse and the target was just ensured.
                        View tabView = getTabView(lastTab);
                        float width = (float) ((currentTab - lastTab) * (getWidth() + pageGap));
                        if (currentTab < lastTab) {
                            translateAnimation = new TranslateAnimation(width, (width + ((float) getWidth())) + ((float) pageGap), 0.0f, 0.0f);
                        } else {
                            translateAnimation = new TranslateAnimation(width, (width - ((float) getWidth())) - ((float) pageGap), 0.0f, 0.0f);
                        }
                        translateAnimation.setDuration(max);
                        translateAnimation.setInterpolator(mInterpolator);
                        tabView.startAnimation(translateAnimation);
                        tabView = getTabView(currentTab);
                        if (currentTab < lastTab) {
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
                // Within pageRange the target is already built, so the inherited setCurrentTab
                // does the scroll.
                setCurrentTab(page, true);
                return;
            }
            selectPage(page);
        }
    }

    /**
     * Rebuilds the window around tab, snaps the scroll there without animation, and notifies
     * tabListener with the requested tab even when nothing moved. Clamping into 0..count-1 happens
     * after the rebuild, which bounds its window itself.
     */
    private void selectPage(int tab) {
        int lastTab = currentTab;
        onTabSettled(tab);
        currentTab = Math.max(0, Math.min(tab, adapter.getCount() - 1));
        if (lastTab != currentTab) {
            scrollTo(currentTab * (getMeasuredWidth() + pageGap), 0);
            invalidate();
        }
        if (tabListener != null) {
            tabListener.onTabChanged(tab, lastTab);
        }
    }

    /**
     * Appends without sorting; callers sort afterwards.
     */
    private PageInfo createPage(int position) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.position = position;
        pageInfo.item = adapter.instantiateItem(this, position);
        pages.add(pageInfo);
        return pageInfo;
    }

    /**
     * The position is set before the adapter call. The caller must already have removed the entry
     * from pages, because it is appended again here.
     */
    private void rebindPage(PageInfo pageInfo, int oldPosition, int newPosition) {
        pageInfo.position = newPosition;
        if (!adapter.updatePage(pageInfo.item, oldPosition, newPosition)) {
            adapter.destroyItem(this, oldPosition, pageInfo.item);
            pageInfo.item = adapter.instantiateItem(this, newPosition);
        }
        pages.add(pageInfo);
    }

    @Override
    protected final void onTabSettled(int tab) {
        if (adapter != null) {
            int count = pageRange;
            int max = Math.max(0, tab - count);
            count = Math.min(adapter.getCount() - 1, tab + count);
            List spare = new ArrayList();
            for (int index = 0; index < pages.size(); index++) {
                PageInfo pageInfo = (PageInfo) pages.get(index);
                if (pageInfo.position < max || pageInfo.position > count) {
                    pages.remove(index);
                    index--;
                    spare.add(pageInfo);
                }
            }
            while (max <= count) {
                if (!hasPageAt(max)) {
                    if (spare.isEmpty()) {
                        createPage(max);
                    } else {
                        PageInfo reused = (PageInfo) spare.remove(0);
                        rebindPage(reused, reused.position, max);
                    }
                }
                max++;
            }
            for (PageInfo next : (List<PageInfo>) spare) {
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
