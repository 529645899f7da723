/*
 * Groups one channel's tracks, copied from the subscribe model, into up to three day sections
 * (today, yesterday, earlier) and shows them as one flat list in which each section starts with a
 * header row. notifyDataSetChanged rebuilds the Section and ListItem records and the row count.
 * Each position lookup afterwards scans those records for the row with a matching flat position,
 * so its cost grows with the row count. SectionedAdapter.getView uses these lookups to send each
 * row to getSectionHeaderView or getItemView. Until notifyDataSetChanged runs, itemCount is 0 and
 * the list shows nothing.
 */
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

public final class PinnedHeaderAdapter extends SectionedAdapter {
    /**
     * Number of rows: tracks plus one header per non-empty section. Only notifyDataSetChanged sets
     * it.
     */
    private int itemCount;
    private IUiObserver observer;
    /**
     * Non-empty Section records in display order; a section index from getSectionForPosition
     * indexes this list.
     */
    private List sections;
    /**
     * How many day buckets received at least one track, from 0 to 3.
     */
    private int sectionCount;

    /**
     * Returns the row's ListItem record, not its track. A header's record has a null bean, and an
     * unmatched position gives null.
     */
    @Override
    public final Object getItem(int position) {
        return findItem(position);
    }

    public PinnedHeaderAdapter(IUiObserver observer, String channelId) {
        this.sections = new ArrayList();
        this.channelId = channelId;
        this.observer = observer;
    }

    @Override
    public final int getCount() {
        return this.itemCount;
    }

    private ListItem findItem(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            Section section = (Section) this.sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.size; itemIndex++) {
                ListItem listItem = (ListItem) section.items.get(itemIndex);
                if (listItem.position == position) {
                    return listItem;
                }
            }
        }
        return null;
    }

    /**
     * The flat position serves as the id, so a rebuild that moves rows also changes their ids.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getItemViewType returns (title, audio tile and list card), so
     * ListView keeps a separate recycle pool for each.
     */
    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    /**
     * A header row maps to the title type, an AudioItem2 track to the tile type and an AudioBase
     * track to the list card type. A position with no match, or a bean of neither class, falls
     * through to the tile type.
     */
    @Override
    public final int getItemViewType(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            Section section = (Section) this.sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.size; itemIndex++) {
                ListItem listItem = (ListItem) section.items.get(itemIndex);
                if (listItem.position == position) {
                    if (listItem.isHeader) {
                        return AudioItemViewType.TYPE_TITLE;
                    }
                    if (findItem(position).bean instanceof AudioItem2) {
                        return AudioItemViewType.TYPE_AUDIO_TILE;
                    }
                    if (findItem(position).bean instanceof AudioBase) {
                        return AudioItemViewType.TYPE_LIST_CARD;
                    }
                }
            }
        }
        return AudioItemViewType.TYPE_AUDIO_TILE;
    }

    /**
     * Unknown positions report false, so SectionedAdapter.getView treats them as item rows.
     */
    @Override
    public final boolean isSectionHeader(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            Section section = (Section) this.sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.size; itemIndex++) {
                ListItem listItem = (ListItem) section.items.get(itemIndex);
                if (listItem.position == position) {
                    return listItem.isHeader;
                }
            }
        }
        return false;
    }

    /**
     * Returns the row's index in sections, or -1 for a position that matches no row.
     */
    @Override
    public final int getSectionForPosition(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            Section section = (Section) this.sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.size; itemIndex++) {
                ListItem listItem = (ListItem) section.items.get(itemIndex);
                if (listItem.position == position) {
                    return listItem.section;
                }
            }
        }
        return -1;
    }

    /**
     * The incoming section is a section index, not a row position. A recycled view is taken to be
     * one this method built, because ListView hands back views of the same type and every header
     * row has the title type. Its ViewHolder tag recovers the header view.
     */
    @Override
    public final View getSectionHeaderView(int section, View view) {
        XmlyListHeaderView headerView;
        if (view == null) {
            headerView = new XmlyListHeaderView(AppContextHolder.getContext());
            headerView.setTag(new ViewHolder(headerView));
            view = headerView;
        } else {
            headerView = (XmlyListHeaderView) ((ViewHolder) view.getTag()).view;
        }
        // section indexes sections, which holds only the non-empty sections.
        headerView.headerText.setText(((Section) this.sections.get(section)).title);
        return view;
    }

    /**
     * Header rows give 0, tracks give 1 to n in input order, and unmatched positions give -1.
     */
    @Override
    public final int getPositionInSection(int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            Section section = (Section) this.sections.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < section.size; itemIndex++) {
                ListItem listItem = (ListItem) section.items.get(itemIndex);
                if (listItem.position == position) {
                    return listItem.positionInSection;
                }
            }
        }
        return -1;
    }

    /**
     * Rows outside 0 to itemCount-1 get no view. A new view comes from the factory for the row's
     * type. A recycled view is unwrapped from its ItemViewHolder tag, and either is then bound to
     * the row's track.
     */
    @Override
    public final View getItemView(int position, int section, int positionInSection, View view) {
        AudioItemView itemView;
        new StringBuilder("getItemView section:").append(section).append(" positionInSection :").append(positionInSection);
        if (position < 0 || position >= this.itemCount) {
            return null;
        }
        int itemViewType = getItemViewType(position);
        if (view == null) {
            itemView = AudioItemViewFactory.create(itemViewType, this.observer, AppContextHolder.getContext());
            itemView.setTag(new ItemViewHolder(itemView));
            view = itemView;
        } else {
            itemView = ((ItemViewHolder) view.getTag()).itemView;
        }
        // positionInSection indexes the section's items directly. This works because the header
        // occupies index 0 and items start at positionInSection 1.
        itemView.bind(((ListItem) ((Section) this.sections.get(section)).items.get(positionInSection)).bean);
        itemView.setSourceId(position);
        return view;
    }

    /**
     * Rebuilds every row from the model's current tracks for channelId, then notifies listeners.
     * Call it whenever the channel's tracks change.
     */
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
            Calendar now = Calendar.getInstance();
            // itemTime is reused across items, so an item with an empty or unparsable date takes
            // the previous item's date. The first such item takes the current time.
            Calendar itemTime = Calendar.getInstance();
            this.sectionCount = 0;
            ArrayList yesterdayItems = null;
            ArrayList todayItems = null;
            ArrayList earlierItems = null;
            for (Object obj : listByChannel) {
                // Each element must be an AudioItem2; any other type throws ClassCastException
                // here.
                AudioItem2 audioItem = (AudioItem2) obj;
                if (StringUtils.isNotEmpty(audioItem.getUpdatedAt())) {
                    DateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date updatedDate = simpleDateFormat.parse(audioItem.getUpdatedAt());
                        itemTime.setTime(updatedDate);
                        new StringBuilder("PinnedHeaderListViewAdapter updateData:").append(updatedDate);
                    } catch (ParseException e) {
                    }
                }
                int dayOfYear = itemTime.get(Calendar.DAY_OF_YEAR);
                // Day distance uses day of year. Example: today is day 100 and the item is day 99,
                // giving 1 (yesterday). Today is day 1 and the item is the last day of last year,
                // giving 1 plus that year's length minus that day = 1. Any other distance,
                // including a negative one, goes to the earlier section.
                int dayDistance = now.get(Calendar.YEAR) == itemTime.get(Calendar.YEAR) ? now.get(Calendar.DAY_OF_YEAR) - dayOfYear : (now.get(Calendar.YEAR) - itemTime.get(Calendar.YEAR) == 1 ? (now.get(Calendar.DAY_OF_YEAR) + itemTime.getActualMaximum(Calendar.DAY_OF_YEAR)) - dayOfYear : Integer.MAX_VALUE);
                // Buckets keep the input order of their tracks. Each bucket list is created with
                // its first track, and sectionCount rises only then, so it ends up counting the
                // non-empty buckets.
                if (dayDistance == 0) {
                    if (todayItems == null) {
                        todayItems = new ArrayList();
                        this.sectionCount++;
                    }
                    todayItems.add(obj);
                } else if (dayDistance == 1) {
                    if (yesterdayItems == null) {
                        yesterdayItems = new ArrayList();
                        this.sectionCount++;
                    }
                    yesterdayItems.add(obj);
                } else {
                    if (earlierItems == null) {
                        earlierItems = new ArrayList();
                        this.sectionCount++;
                    }
                    earlierItems.add(obj);
                }
            }
            // Example: 5 tracks, 3 from today and 2 older, give sectionCount 2 and itemCount 5 + 2
            // = 7.
            this.itemCount = listByChannel.size() + this.sectionCount;
            // nextPosition is the next flat position and nextSection the next section index.
            // Sections are added in the order today, yesterday, earlier, with empty ones skipped.
            int nextPosition = 0;
            int nextSection = 0;
            if (todayItems != null) {
                // Today always comes first, so its header takes position 0 and section index 0. In
                // the example its rows are 0 to 3, and nextPosition becomes 4.
                Section todaySection = buildSection(todayItems, 0, 0);
                nextPosition = todayItems.size() + 1;
                todaySection.title = ResTools.getUCString(R.string.ximalaya_listview_today);
                // dayType records the bucket: 0 for today, 1 for yesterday, 2 for earlier.
                todaySection.dayType = 0;
                // size counts the header too and bounds every lookup loop, so it must equal the
                // number of entries in items.
                todaySection.size = todayItems.size() + 1;
                this.sections.add(todaySection);
                nextSection = 0 + 1;
            }
            if (yesterdayItems != null) {
                Section yesterdaySection = buildSection(yesterdayItems, nextPosition, nextSection);
                nextPosition += yesterdayItems.size() + 1;
                nextSection++;
                yesterdaySection.title = ResTools.getUCString(R.string.ximalaya_listview_yestertoday);
                yesterdaySection.dayType = 1;
                yesterdaySection.size = yesterdayItems.size() + 1;
                this.sections.add(yesterdaySection);
            }
            // Continuing the example with no yesterday, the earlier section gets header 4, tracks
            // 5 and 6, and section index 1, ending at itemCount - 1. It is last, so the counters
            // need no update.
            if (earlierItems != null) {
                Section earlierSection = buildSection(earlierItems, nextPosition, nextSection);
                earlierSection.title = ResTools.getUCString(R.string.ximalaya_listview_otherday);
                earlierSection.dayType = 2;
                earlierSection.size = earlierItems.size() + 1;
                this.sections.add(earlierSection);
            }
        }
        // Listeners are told only after sections and itemCount are rebuilt, so the list's re-query
        // sees the new rows.
        super.notifyDataSetChanged();
    }

    /**
     * Adds a header record at position with positionInSection 0 and no track, then one record per
     * track at the following flat positions with positionInSection 1, 2 and so on. Example:
     * position 4 with two tracks gives rows 4, 5 and 6. A null list gives a Section with no items.
     * The caller sets title, dayType and size.
     */
    private Section buildSection(ArrayList items, int position, int sectionIndex) {
        Section section = new Section();
        if (items != null) {
            section.items.add(new ListItem(true, position, sectionIndex, 0, null));
            Iterator it = items.iterator();
            int index = 0;
            while (true) {
                int previous = position;
                if (!it.hasNext()) {
                    break;
                }
                position = previous + 1;
                section.items.add(new ListItem(false, position, sectionIndex, index + 1, (AudioItem2) it.next()));
                index++;
            }
        }
        return section;
    }

    /**
     * One day bucket; items holds the header record first, then its tracks.
     */
    final class Section {
        public List items = new ArrayList();
        public String title;
        public int dayType;
        public int size;

    }

    /**
     * One flat row: its position, its section index, its index within the section and, for tracks
     * only, the bound item.
     */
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

    /**
     * Stored as a header view's tag so getSectionHeaderView can recover the view when it is
     * reused.
     */
    final class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    /**
     * Stored as a row view's tag so getItemView can recover the typed AudioItemView when it is
     * reused.
     */
    final class ItemViewHolder {
        AudioItemView itemView;

        public ItemViewHolder(AudioItemView itemView) {
            this.itemView = itemView;
        }
    }
}
