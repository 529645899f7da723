/*
 * Flattens sections into the single position list a ListView needs: each section takes one header
 * row followed by its item rows, and subclasses supply only the counts, the items and the views.
 * Every position lookup walks the sections from the start, adding one plus the section's item
 * count to reach the next header, and the answers are memoized in sparse arrays keyed by position
 * or by section. The two notify methods are the only places these caches and counts are reset, so
 * any change to the data must be followed by one of them or the lookups return stale answers.
 */
package com.uc.infoflow.qiqu.base.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter implements PinnedHeaderListView.IPinnedSectionedHeaderAdapter {
    /**
     * View type ids returned by getItemViewType; both must stay below the value getViewTypeCount
     * returns, as ListView requires.
     */
    private static int TYPE_SECTION_HEADER = 0;
    private static int TYPE_ITEM = 1;

    /**
     * Memo of position to section index, filled by getSectionForPosition.
     */
    private SparseArray sectionCache = new SparseArray();
    /**
     * Memo of position to index within its section, where a header row maps to -1.
     */
    private SparseArray positionCache = new SparseArray();
    /**
     * Memo of section index to the result of computeItemCountInSection.
     */
    private SparseArray itemCountCache = new SparseArray();
    /**
     * -1 marks the total row count as not yet computed; 0 is a valid cached value for an empty
     * list.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getItemView(int position, View convertView);

    public abstract Object getItemInSection(int section, int itemIndex);

    public abstract Object getSectionHeaderItem(int section);

    public abstract int computeItemCountInSection(int section);

    public abstract int computeSectionCount();

    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before the superclass notifies observers, because observers may call
        // back into getCount and getView and must see fresh lookups.
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) {
            return cachedCount;
        } else {
            // Each section contributes its items plus one header row; with item counts 2 and 3 the
            // total is (2+1)+(3+1)=7.
            int count = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                count += getItemCountInSection(i) + 1;
            }
            cachedCount = count;
            return count;
        }
    }

    @Override
    public final Object getItem(int position) {
        // A negative in-section index means the row is a header, so the section's header object is
        // returned; otherwise the item at that index of its section.
        return this.getPositionInSectionForPosition(position) < 0 ? this.getSectionHeaderItem(this.getSectionForPosition(position)) : this.getItemInSection(this.getSectionForPosition(position), this.getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (this.getPositionInSectionForPosition(position) < 0) {
            this.getSectionForPosition(position);
            return 0L;
        } else {
            this.getSectionForPosition(position);
            this.getPositionInSectionForPosition(position);
            return 0L;
        }
    }

    /**
     * Item rows reach getItemView with the absolute list position, not the index within the
     * section, so subclasses that need the section must resolve it through the lookup methods.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.isSectionHeader(position)) {
            return this.getSectionHeaderView(this.getSectionForPosition(position), convertView, parent);
        } else {
            this.getSectionForPosition(position);
            this.getPositionInSectionForPosition(position);
            return this.getItemView(position, convertView);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.isSectionHeader(position)) {
            // Subclasses overriding getSectionHeaderViewType must return a value below 2, since
            // getViewTypeCount fixes two types.
            return this.getSectionHeaderViewType(this.getSectionForPosition(position));
        } else {
            this.getSectionForPosition(position);
            this.getPositionInSectionForPosition(position);
            return TYPE_ITEM;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cachedResult = (Integer) sectionCache.get(position);
        if (cachedResult != null) {
            return cachedResult;
        } else {
            int startPosition = 0;
            int section = 0;
            // Walks sections in order; with counts 2 and 3, section 0 spans positions 0 to 2 and
            // section 1 spans 3 to 6, so position 5 gives section 1.
            while (section < this.getSectionCount()) {
                int nextSectionPosition = startPosition + this.getItemCountInSection(section) + 1;
                if (position >= startPosition && position < nextSectionPosition) {
                    sectionCache.put(position, section);
                    return section;
                } else {
                    ++section;
                    startPosition = nextSectionPosition;
                }
            }
            // A position past the last row, or a negative one, falls through to section 0 and is
            // not cached.
            return 0;
        }
    }

    @Override
    public int getPositionInSectionForPosition(int position) {
        Integer cachedResult = (Integer) positionCache.get(position);
        if (cachedResult != null) {
            return cachedResult;
        } else {
            int startPosition = 0;
            int section = 0;
            while (section < this.getSectionCount()) {
                int nextSectionPosition = startPosition + this.getItemCountInSection(section) + 1;
                if (position >= startPosition && position < nextSectionPosition) {
                    // Subtracting the header row makes the header -1 and the first item 0;
                    // position 5 with section 1 starting at 3 gives 5-3-1=1.
                    int result = position - startPosition - 1;
                    positionCache.put(position, result);
                    return result;
                } else {
                    ++section;
                    startPosition = nextSectionPosition;
                }
            }
            // Out-of-range positions return 0 without caching, the same index as a section's first
            // item.
            return 0;
        }
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Not memoized: every call walks the sections until it reaches or passes the position.
        int startPosition = 0;
        for (int section = 0; section < this.getSectionCount(); ++section) {
            if (position == startPosition) {
                return true;
            }
            // Once the walk has passed the position, it lies inside an earlier section's items, so
            // it is not a header.
            if (position < startPosition) {
                return false;
            }
            startPosition += this.getItemCountInSection(section) + 1;
        }
        return false;
    }

    /**
     * Overridable so different sections can use different header layouts; PinnedHeaderListView
     * compares this value to decide whether its pinned header view can be reused.
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        return TYPE_SECTION_HEADER;
    }

    private int getItemCountInSection(int section) {
        Integer cachedResult = (Integer) itemCountCache.get(section);

        if (cachedResult != null) {
            return cachedResult;
        } else {
            // Computed once per section until the next notify.
            int count = computeItemCountInSection(section);
            itemCountCache.put(section, count);
            return count;
        }
    }

    private int getSectionCount() {
        // Same -1 sentinel scheme as cachedCount.
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        } else {
            cachedSectionCount = computeSectionCount();
            return cachedSectionCount;
        }
    }
}
