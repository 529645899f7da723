/*
 * Turns a flat list of read records into date sections for a sectioned list and reports which
 * records the user has ticked. setRecords splits records by their addTime into today, yesterday
 * and earlier buckets, keeps only the non-empty ones as DateGroup sections in that order, then
 * clears edit mode and selection. The section and item accessors index straight into those groups.
 * Selection lives on each NewsItem, so setAllSelected and getSelectedList walk every group, and
 * rows read inEditMode when they are bound.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.view.BaseListAdapter;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.base.view.SectionHeaderView;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NewsRecordAdapter extends BaseListAdapter {
    /**
     * Set by the window when edit mode changes and passed to every row in getItemView, so rows
     * bound later show the same mode.
     */
    boolean inEditMode;
    private List groups = new ArrayList();
    private IUiObserver observer;

    private final class DateGroup {
        List items;
        String name;

        public DateGroup(String title) {
            this.name = title;
        }
    }

    public NewsRecordAdapter(IUiObserver uiObserver) {
        this.observer = uiObserver;
    }

    public final void setAllSelected(boolean selected) {
        if (this.groups != null) {
            for (DateGroup dateGroup : (List<DateGroup>) this.groups) {
                if (!(dateGroup == null || dateGroup.items == null)) {
                    for (NewsItem newsItem : (List<NewsItem>) dateGroup.items) {
                        if (newsItem != null) {
                            newsItem.setSelected(selected);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public final List getSelectedList() {
        if (this.groups == null) {
            return null;
        }
        List selected = new ArrayList();
        for (DateGroup dateGroup : (List<DateGroup>) this.groups) {
            if (!(dateGroup == null || dateGroup.items == null)) {
                for (NewsItem newsItem : (List<NewsItem>) dateGroup.items) {
                    if (newsItem != null && newsItem.isSelected()) {
                        selected.add(newsItem);
                    }
                }
            }
        }
        return selected;
    }

    public final void setRecords(List records) {
        // A null or empty list only triggers a redraw; groups is left as it was.
        if (records == null || records.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        List today = new ArrayList();
        List yesterday = new ArrayList();
        List earlier = new ArrayList();
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            NewsItem newsItem = (NewsItem) iterator.next();
            // Both tests use calendar days. Adding one day (86400000 ms) to a time from yesterday
            // lands today: yesterday 21:00 plus 24 h is today 21:00, so that record counts as
            // yesterday. Anything older falls into earlier.
            if (DateUtils.isToday(newsItem.addTime)) {
                today.add(newsItem);
            } else if (DateUtils.isToday(newsItem.addTime + 86400000)) {
                yesterday.add(newsItem);
            } else {
                earlier.add(newsItem);
            }
        }
        this.groups.clear();
        // Section indices depend on which buckets are non-empty: with only yesterday and earlier
        // records, section 0 is yesterday.
        if (today.size() > 0) {
            DateGroup dateGroup = new DateGroup(ResTools.getUCString(R.string.today));
            dateGroup.items = today;
            this.groups.add(dateGroup);
        }
        if (yesterday.size() > 0) {
            DateGroup dateGroup = new DateGroup(ResTools.getUCString(R.string.yesterday));
            dateGroup.items = yesterday;
            this.groups.add(dateGroup);
        }
        if (earlier.size() > 0) {
            DateGroup dateGroup = new DateGroup(ResTools.getUCString(R.string.earlierday));
            dateGroup.items = earlier;
            this.groups.add(dateGroup);
        }
        // A new record set always starts outside edit mode with nothing selected, so old ticks
        // cannot carry over to new rows.
        this.inEditMode = false;
        setAllSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public final Object getSectionHeaderItem(int section) {
        return this.groups.get(section);
    }

    @Override
    public final Object getItemInSection(int section, int itemIndex) {
        // There is no bounds check: section must be below computeSectionCount and itemIndex below
        // that section's item count.
        return ((DateGroup) this.groups.get(section)).items.get(itemIndex);
    }

    @Override
    public final int computeSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int computeItemCountInSection(int section) {
        return ((DateGroup) this.groups.get(section)).items.size();
    }

    @Override
    public final View getItemView(int position, View convertView) {
        RecordItemView recordItemView;
        if (convertView == null) {
            // Only freshly created rows get the observer; recycled rows already carry it from when
            // they were created.
            convertView = new RecordItemView(AppContextHolder.getContext());
            ((RecordItemView) convertView).uiObserver = this.observer;
            recordItemView = (RecordItemView) convertView;
        } else {
            recordItemView = (RecordItemView) convertView;
        }
        recordItemView.bindItem((NewsItem) getItem(position), position, this.inEditMode);
        return convertView;
    }

    @Override
    public final View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionHeaderView sectionHeaderView;
        if (convertView == null) {
            sectionHeaderView = new SectionHeaderView(AppContextHolder.getContext());
            convertView = sectionHeaderView;
        } else {
            sectionHeaderView = (SectionHeaderView) convertView;
        }
        // Header views are reused like rows, and only their title is reset.
        sectionHeaderView.setTitle(((DateGroup) this.groups.get(section)).name);
        return convertView;
    }
}
