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

/**
 * Groups records into today, yesterday and earlier sections for a sectioned list.
 */
public final class NewsRecordAdapter extends BaseListAdapter {
    boolean inEditMode;
    private List groups = new ArrayList();
    private IUiObserver observer;

    private final class DateGroup {
        List items;
        String name;

        public DateGroup(String str) {
            this.name = str;
        }
    }

    public NewsRecordAdapter(IUiObserver iUiObserver) {
        this.observer = iUiObserver;
    }

    public final void setAllSelected(boolean z) {
        if (this.groups != null) {
            for (DateGroup dateGroup : (List<DateGroup>) this.groups) {
                if (!(dateGroup == null || dateGroup.items == null)) {
                    for (NewsItem newsItem : (List<NewsItem>) dateGroup.items) {
                        if (newsItem != null) {
                            newsItem.setSelected(z);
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
        List arrayList = new ArrayList();
        for (DateGroup dateGroup : (List<DateGroup>) this.groups) {
            if (!(dateGroup == null || dateGroup.items == null)) {
                for (NewsItem newsItem : (List<NewsItem>) dateGroup.items) {
                    if (newsItem != null && newsItem.isSelected()) {
                        arrayList.add(newsItem);
                    }
                }
            }
        }
        return arrayList;
    }

    public final void setRecords(List list) {
        // Null or empty input keeps the old groups and only notifies, so stale rows stay until
        // non-empty data arrives.
        if (list == null || list.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        List arrayList3 = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            NewsItem newsItem = (NewsItem) it.next();
            if (DateUtils.isToday(newsItem.addTime)) {
                arrayList.add(newsItem);
            } else if (DateUtils.isToday(newsItem.addTime + 86400000)) {
                arrayList2.add(newsItem);
            } else {
                arrayList3.add(newsItem);
            }
        }
        // Empty groups are never added, so every group has at least one item and headers only show
        // for filled sections.
        this.groups.clear();
        if (arrayList.size() > 0) {
            DateGroup dateGroup = new DateGroup(ResTools.getUCString(R.string.today));
            dateGroup.items = arrayList;
            this.groups.add(dateGroup);
        }
        if (arrayList2.size() > 0) {
            DateGroup dateGroup2 = new DateGroup(ResTools.getUCString(R.string.yesterday));
            dateGroup2.items = arrayList2;
            this.groups.add(dateGroup2);
        }
        if (arrayList3.size() > 0) {
            DateGroup dateGroup3 = new DateGroup(ResTools.getUCString(R.string.earlierday));
            dateGroup3.items = arrayList3;
            this.groups.add(dateGroup3);
        }
        // New data always leaves edit mode and clears every selection.
        this.inEditMode = false;
        setAllSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public final Object getSectionHeaderItem(int i) {
        return this.groups.get(i);
    }

    @Override
    public final Object getItemInSection(int i, int i2) {
        return ((DateGroup) this.groups.get(i)).items.get(i2);
    }

    @Override
    public final int computeSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int computeItemCountInSection(int i) {
        return ((DateGroup) this.groups.get(i)).items.size();
    }

    @Override
    public final View getItemView(int i, View view) {
        RecordItemView recordItemView;
        if (view == null) {
            view = new RecordItemView(AppContextHolder.getContext());
            ((RecordItemView) view).uiObserver = this.observer;
            recordItemView = (RecordItemView) view;
        } else {
            recordItemView = (RecordItemView) view;
        }
        // getItem takes the flat position across all groups, which is also stored as the row's
        // position.
        recordItemView.bindItem((NewsItem) getItem(i), i, this.inEditMode);
        return view;
    }

    @Override
    public final View getSectionHeaderView(int i, View view, ViewGroup viewGroup) {
        SectionHeaderView sectionHeaderView;
        if (view == null) {
            SectionHeaderView sectionHeaderView2 = new SectionHeaderView(AppContextHolder.getContext());
            view = sectionHeaderView2;
            sectionHeaderView = sectionHeaderView2;
        } else {
            sectionHeaderView = (SectionHeaderView) view;
        }
        sectionHeaderView.setTitle(((DateGroup) this.groups.get(i)).name);
        return view;
    }
}
