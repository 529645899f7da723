package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.view.View;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewFactory;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemViewType;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Groups one channel's subscribed list into up to three sections by update day: today, yesterday
 * and earlier. Each section is a header row followed by its items, and all rows share one flat
 * position numbering.
 */
public final class PinnedHeaderAdapter extends SectionedAdapter {
    private int itemCount;
    private IUiObserver observer;
    private List sections;
    private int sectionCount;

    @Override
    public final Object getItem(int i) {
        // Returns null for a position outside the built sections.
        return findItem(i);
    }

    public PinnedHeaderAdapter(IUiObserver iUiObserver, String str) {
        this.sections = new ArrayList();
        this.channelId = str;
        this.observer = iUiObserver;
    }

    @Override
    public final int getCount() {
        return this.itemCount;
    }

    /**
     * Linear scan over every row; positions are unique, so the first match is the only one.
     */
    private ListItem findItem(int i) {
        for (int i2 = 0; i2 < this.sections.size(); i2++) {
            Section section = (Section) this.sections.get(i2);
            for (int i3 = 0; i3 < section.size; i3++) {
                ListItem listItem = (ListItem) section.items.get(i3);
                if (listItem.position == i) {
                    return listItem;
                }
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the three types returned by getItemViewType: header, tile and card.
        return 3;
    }

    @Override
    public final int getItemViewType(int i) {
        for (int i2 = 0; i2 < this.sections.size(); i2++) {
            Section section = (Section) this.sections.get(i2);
            for (int i3 = 0; i3 < section.size; i3++) {
                ListItem listItem = (ListItem) section.items.get(i3);
                if (listItem.position == i) {
                    if (listItem.isHeader) {
                        return AudioItemViewType.TYPE_TITLE;
                    }
                    if (findItem(i).bean instanceof AudioItem2) {
                        return AudioItemViewType.TYPE_AUDIO_TILE;
                    }
                    if (findItem(i).bean instanceof AudioBase) {
                        return AudioItemViewType.TYPE_LIST_CARD;
                    }
                }
            }
        }
        // Unmatched positions, and rows whose bean is neither type, fall back to the tile type.
        return AudioItemViewType.TYPE_AUDIO_TILE;
    }

    @Override
    public final boolean isSectionHeader(int i) {
        for (int i2 = 0; i2 < this.sections.size(); i2++) {
            Section section = (Section) this.sections.get(i2);
            for (int i3 = 0; i3 < section.size; i3++) {
                ListItem listItem = (ListItem) section.items.get(i3);
                if (listItem.position == i) {
                    return listItem.isHeader;
                }
            }
        }
        return false;
    }

    @Override
    public final int getSectionForPosition(int i) {
        for (int i2 = 0; i2 < this.sections.size(); i2++) {
            Section section = (Section) this.sections.get(i2);
            for (int i3 = 0; i3 < section.size; i3++) {
                ListItem listItem = (ListItem) section.items.get(i3);
                if (listItem.position == i) {
                    return listItem.section;
                }
            }
        }
        // -1 means the position is in no section; getPositionInSection does the same.
        return -1;
    }

    @Override
    public final View getSectionHeaderView(int i, View view) {
        XmlyListHeaderView headerView;
        // A recycled view is assumed to be a header view that carries a ViewHolder tag.
        if (view == null) {
            headerView = new XmlyListHeaderView(AppContextHolder.getContext());
            headerView.setTag(new ViewHolder(headerView));
            view = headerView;
        } else {
            headerView = (XmlyListHeaderView) ((ViewHolder) view.getTag()).view;
        }
        // i indexes sections, which holds only the non-empty sections.
        headerView.headerText.setText(((Section) this.sections.get(i)).title);
        return view;
    }

    @Override
    public final int getPositionInSection(int i) {
        for (int i2 = 0; i2 < this.sections.size(); i2++) {
            Section section = (Section) this.sections.get(i2);
            for (int i3 = 0; i3 < section.size; i3++) {
                ListItem listItem = (ListItem) section.items.get(i3);
                if (listItem.position == i) {
                    return listItem.positionInSection;
                }
            }
        }
        return -1;
    }

    @Override
    public final View getItemView(int i, int i2, int i3, View view) {
        AudioItemView itemView;
        new StringBuilder("getItemView section:").append(i2).append(" positionInSection :").append(i3);
        // Positions outside 0..itemCount-1 give no view.
        if (i < 0 || i >= this.itemCount) {
            return null;
        }
        int itemViewType = getItemViewType(i);
        if (view == null) {
            itemView = AudioItemViewFactory.create(itemViewType, this.observer, AppContextHolder.getContext());
            itemView.setTag(new ItemViewHolder(itemView));
            view = itemView;
        } else {
            itemView = ((ItemViewHolder) view.getTag()).itemView;
        }
        // i3 indexes the section's items directly. This works because the header occupies index 0
        // and items start at positionInSection 1.
        itemView.bind(((ListItem) ((Section) this.sections.get(i2)).items.get(i3)).bean);
        itemView.setSourceId(i);
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        List listByChannel = AudioModelManager.getInstance().subscribeModel.copyTracks(this.channelId);
        // A null or empty list leaves no sections and no rows, and listeners are still notified.
        this.sections.clear();
        this.itemCount = 0;
        this.sectionCount = 0;
        if (listByChannel != null && !listByChannel.isEmpty()) {
            if (this.sections != null) {
                this.sections.clear();
            }
            Calendar instance = Calendar.getInstance();
            // instance2 is reused across items, so an item with an empty or unparsable date takes
            // the previous item's date. The first such item takes the current time.
            Calendar instance2 = Calendar.getInstance();
            this.sectionCount = 0;
            ArrayList arrayList = null;
            ArrayList arrayList2 = null;
            ArrayList arrayList3 = null;
            for (Object obj : listByChannel) {
                AudioItem2 audioItem2 = (AudioItem2) obj;
                if (StringUtils.isNotEmpty(audioItem2.getUpdatedAt())) {
                    DateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date parse = simpleDateFormat.parse(audioItem2.getUpdatedAt());
                        instance2.setTime(parse);
                        new StringBuilder("PinnedHeaderListViewAdapter updateData:").append(parse);
                    } catch (ParseException e) {
                    }
                }
                int i = instance2.get(6);
                // Day distance uses day of year. Example: today is day 100 and the item is day 99,
                // giving 1 (yesterday). Today is day 1 and the item is the last day of last year,
                // giving 1 plus that year's length minus that day = 1. Any other distance,
                // including a negative one, goes to the earlier section.
                int i2 = instance.get(1) == instance2.get(1) ? instance.get(6) - i : (instance.get(1) - instance2.get(1) == 1 ? (instance.get(6) + instance2.getActualMaximum(6)) - i : Integer.MAX_VALUE);
                if (i2 == 0) {
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList();
                        // Each section is counted once, when its first item arrives.
                        this.sectionCount++;
                    }
                    arrayList2.add(obj);
                } else if (i2 == 1) {
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                        this.sectionCount++;
                    }
                    arrayList.add(obj);
                } else {
                    if (arrayList3 == null) {
                        arrayList3 = new ArrayList();
                        this.sectionCount++;
                    }
                    arrayList3.add(obj);
                }
            }
            // One extra row per section for its header: 2 today and 3 yesterday items give 5 + 2 =
            // 7.
            this.itemCount = listByChannel.size() + this.sectionCount;
            // i3 is the next flat position and i4 the next section index. Sections are added in
            // the order today, yesterday, earlier, with empty ones skipped.
            int i3 = 0;
            int i4 = 0;
            if (arrayList2 != null) {
                // Example: the today header is at 0 with items at 1-2, and the yesterday header is
                // at 3 with items at 4-6.
                Section buildSection = buildSection(arrayList2, 0, 0);
                i3 = arrayList2.size() + 1;
                buildSection.title = ResTools.getUCString(R.string.ximalaya_listview_today);
                buildSection.dayType = 0;
                // size counts the header row, and it is the bound every lookup loop uses.
                buildSection.size = arrayList2.size() + 1;
                this.sections.add(buildSection);
                i4 = 0 + 1;
            }
            if (arrayList != null) {
                Section buildSection2 = buildSection(arrayList, i3, i4);
                i3 += arrayList.size() + 1;
                i4++;
                buildSection2.title = ResTools.getUCString(R.string.ximalaya_listview_yestertoday);
                buildSection2.dayType = 1;
                buildSection2.size = arrayList.size() + 1;
                this.sections.add(buildSection2);
            }
            if (arrayList3 != null) {
                Section buildSection3 = buildSection(arrayList3, i3, i4);
                buildSection3.title = ResTools.getUCString(R.string.ximalaya_listview_otherday);
                buildSection3.dayType = 2;
                buildSection3.size = arrayList3.size() + 1;
                this.sections.add(buildSection3);
            }
        }
        super.notifyDataSetChanged();
    }

    private Section buildSection(ArrayList arrayList, int i, int i2) {
        Section section = new Section();
        if (arrayList != null) {
            // The header row takes the start position, positionInSection 0 and no bean.
            section.items.add(new ListItem(true, i, i2, 0, null));
            Iterator it = arrayList.iterator();
            int i3 = 0;
            while (true) {
                int i4 = i;
                if (!it.hasNext()) {
                    break;
                }
                i = i4 + 1;
                // Items take the following positions, with positionInSection starting at 1.
                section.items.add(new ListItem(false, i, i2, i3 + 1, (AudioItem2) it.next()));
                i3++;
            }
        }
        return section;
    }

    final class Section {
        public List items = new ArrayList();
        public String title;
        public int dayType;
        public int size;

    }

    final class ListItem {
        public AudioItem bean;
        public boolean isHeader;
        public int position;
        public int positionInSection;
        public int section;

        public ListItem(boolean isHeader, int position, int section, int positionInSection, AudioItem bean) {
            this.isHeader = isHeader;
            this.position = position;
            this.section = section;
            this.positionInSection = positionInSection;
            this.bean = bean;
        }
    }

    final class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    final class ItemViewHolder {
        AudioItemView itemView;

        public ItemViewHolder(AudioItemView itemView) {
            this.itemView = itemView;
        }
    }
}
