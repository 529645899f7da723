package com.uc.infoflow.qiqu.business.pushrecord;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.view.BaseListAdapter;
import com.uc.infoflow.qiqu.base.view.INormalListItem;
import com.uc.infoflow.qiqu.base.view.SectionHeaderView;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that sorts push messages into "today", "yesterday" and "earlier" sections for a
 * pinned-header list. setData rebuilds the groups, resets edit mode and selection, and then
 * notifies the list. The section and item lookups all index into the same groups list. Each item
 * row is a PushRecordItemView that shares this adapter's observer and edit flag.
 */
public final class PushRecordAdapter extends BaseListAdapter {
    private boolean editMode;
    private IUiObserver observer;
    /**
     * Holds only non-empty Section objects, in today, yesterday, earlier order. Section indexes
     * from the list are positions in this list.
     */
    private List groups = new ArrayList();

    public PushRecordAdapter(IUiObserver observer) {
        this.observer = observer;
    }

    @Override
    public final Object getSectionHeaderItem(int sectionIndex) {
        return this.groups.get(sectionIndex);
    }

    @Override
    public final Object getItemInSection(int sectionIndex, int inSectionIndex) {
        return ((Section) this.groups.get(sectionIndex)).items.get(inSectionIndex);
    }

    /**
     * A null or empty list leaves the current groups as they were and only notifies the list.
     */
    public final void setData(List pushMessages) {
        if (pushMessages != null && pushMessages.size() > 0) {
            List today = new ArrayList();
            List yesterday = new ArrayList();
            List earlier = new ArrayList();
            // Group messages into today, yesterday and earlier
            for (PushMessage pushMessage : (List<PushMessage>) pushMessages) {
                // The message time is read as epoch milliseconds, because DateUtils.isToday
                // expects them.
                if (DateUtils.isToday(pushMessage.time)) {
                    today.add(pushMessage);
                } else if (DateUtils.isToday(86400000L + pushMessage.time)) {
                    yesterday.add(pushMessage);
                } else {
                    earlier.add(pushMessage);
                }
            }
            // Groups are cleared only after bucketing, so an exception while reading the input
            // leaves the old sections in place.
            this.groups.clear();
            if (today.size() > 0) {
                Section todaySection = new Section(ResTools.getUCString(R.string.today));
                todaySection.items = today;
                this.groups.add(todaySection);
            }
            if (yesterday.size() > 0) {
                Section yesterdaySection = new Section(ResTools.getUCString(R.string.yesterday));
                yesterdaySection.items = yesterday;
                this.groups.add(yesterdaySection);
            }
            if (earlier.size() > 0) {
                Section earlierSection = new Section(ResTools.getUCString(R.string.earlierday));
                earlierSection.items = earlier;
                this.groups.add(earlierSection);
            }
            // New data leaves edit mode and clears each message's selected flag, so no checkbox
            // state carries over to the fresh list.
            this.editMode = false;
            clearSelection();
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }

    private void clearSelection() {
        if (this.groups != null) {
            for (Section section : (List<Section>) this.groups) {
                if (section != null && section.items != null) {
                    for (PushMessage pushMessage : (List<PushMessage>) section.items) {
                        if (pushMessage != null) {
                            pushMessage.setSelected(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int computeSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int computeItemCountInSection(int sectionIndex) {
        return ((Section) this.groups.get(sectionIndex)).items.size();
    }

    @Override
    public final View getItemView(int index, View convertView) {
        // Rows are reused: a new PushRecordItemView gets the observer once, and every call rebinds
        // the content and the current edit mode.
        if (convertView == null) {
            PushRecordItemView pushRecordItemView = new PushRecordItemView(AppContextHolder.getContext());
            pushRecordItemView.uiObserver = this.observer;
            convertView = pushRecordItemView;
        }
        ((PushRecordItemView) convertView).bindItem((INormalListItem) getItem(index), index, this.editMode);
        return convertView;
    }

    @Override
    public final View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SectionHeaderView(AppContextHolder.getContext());
        }
        ((SectionHeaderView) convertView).setTitle(((Section) this.groups.get(sectionIndex)).name);
        return convertView;
    }

    /**
     * Holds a section's header title and its messages. setData sets items after construction, and
     * the other methods read items without a null check.
     */
    private final class Section {
        List items;
        String name;

        public Section(String name) {
            this.name = name;
        }
    }
}
