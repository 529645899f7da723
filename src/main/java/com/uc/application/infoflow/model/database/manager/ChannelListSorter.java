package com.uc.application.infoflow.model.database.manager;

import android.util.SparseArray;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.database.dao.BaseNewsDao;
import com.uc.application.infoflow.model.database.dao.IChannelListDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelListSorter {
    private static final String TAG = ChannelSorterTopId100.class.getName();
    public IChannelListDao dao;

    public ChannelListSorter(BaseNewsDao baseNewsDao) {
        this.dao = (IChannelListDao) baseNewsDao;
    }

    // Moves the given items to their target indexes, then puts user-sorted items back at their positions.
    private static void applyMoves(SparseArray<ChannelItem> sparseArray, List<ChannelItem> list) {
        int i;
        // Records where user-sorted items stand before the forced moves, so they can be put back
        // afterwards and win over server positions.
        SparseArray sparseArray2 = new SparseArray();
        for (i = 0; i < list.size(); i++) {
            ChannelItem channelItem = (ChannelItem) list.get(i);
            if (channelItem != null && channelItem.editedByUser) {
                sparseArray2.put(i, channelItem);
            }
        }
        for (i = 0; i < sparseArray.size(); i++) {
            int keyAt = sparseArray.keyAt(i);
            ChannelItem channelItem2 = (ChannelItem) sparseArray.get(keyAt);
            // remove uses equals, so it drops the first item equal to this one, wherever it
            // currently sits.
            list.remove(channelItem2);
            list.add(keyAt, channelItem2);
        }
        if (sparseArray2.size() > 0) {
            for (i = 0; i < sparseArray2.size(); i++) {
                int keyAt2 = sparseArray2.keyAt(i);
                ChannelItem channelItem3 = (ChannelItem) sparseArray2.get(keyAt2);
                list.remove(channelItem3);
                list.add(keyAt2, channelItem3);
            }
        }
    }

    /**
     * Copies only extra from list2 into items of list that share the same id. Nothing happens
     * when list2 is null or empty, and when ids repeat in list2 the last one wins.
     */
    public static void copyValuesById(List<ChannelItem> list, List<ChannelItem> list2) {
        int i = 0;
        if (list2 != null && list2.size() > 0) {
            Map hashMap = new HashMap();
            for (int i2 = 0; i2 < list2.size(); i2++) {
                ChannelItem channelItem = (ChannelItem) list2.get(i2);
                hashMap.put(Long.valueOf(channelItem.id), channelItem);
            }
            while (i < list.size()) {
                ChannelItem channelItem2 = (ChannelItem) list.get(i);
                if (hashMap.containsKey(Long.valueOf(channelItem2.id))) {
                    channelItem2.extra = ((ChannelItem) hashMap.get(Long.valueOf(channelItem2.id))).extra;
                }
                i++;
            }
        }
    }

    /**
     * Merges the server list (list2) into the local list (list) in place. Local items the server
     * no longer sends are removed, new ones are appended, the result is sorted, and forced
     * positions are applied. list2 is consumed: matched items are removed from it.
     */
    public final void mergeChannelLists(List<ChannelItem> list, List<ChannelItem> list2) {
        int i;
        // Orders are set to the current local index first, so the comparator's order tiebreak
        // keeps the existing local sequence.
        for (i = 0; i < list.size(); i++) {
            ((ChannelItem) list.get(i)).order = i;
        }
        SparseArray sparseArray = new SparseArray();
        for (ChannelItem channelItem : list2) {
            // Only items flagged forcePosition are moved. The target index is taken from the
            // item's position in list2 before list2 is shrunk further down.
            if (channelItem.forceInsert) {
                int indexOf = list.indexOf(channelItem);
                int indexOf2 = list2.indexOf(channelItem);
                if (indexOf != -1) {
                    ChannelItem channelItem2 = (ChannelItem) list.get(indexOf);
                    // A forced move applies only when the server's positionVersion is newer than
                    // the local one.
                    if (channelItem.forceInsertTime > channelItem2.forceInsertTime) {
                        // Moving up always wins and clears userSorted. Moving down is skipped when
                        // the user has placed the item by hand.
                        if (indexOf2 < indexOf) {
                            channelItem2.subscribed = channelItem.subscribed;
                            sparseArray.append(indexOf2, channelItem2);
                            channelItem2.editedByUser = false;
                        } else if (indexOf2 > indexOf && !channelItem2.editedByUser) {
                            channelItem2.subscribed = channelItem.subscribed;
                            sparseArray.append(indexOf2, channelItem2);
                        }
                    }
                } else {
                    // An item that is new locally always takes its server position.
                    sparseArray.append(indexOf2, channelItem);
                }
            }
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ChannelItem channelItem3 = (ChannelItem) it.next();
            // Every surviving local item is marked local, which the comparator uses to rank it
            // against the newly appended items.
            channelItem3.local = true;
            int indexOf3 = list2.indexOf(channelItem3);
            if (indexOf3 != -1) {
                channelItem3.updateFrom((ChannelItem) list2.get(indexOf3));
                list2.remove(indexOf3);
            } else {
                // A local item missing from the server list is dropped.
                it.remove();
            }
        }
        if (!list2.isEmpty()) {
            list.addAll(list2);
        }
        // Collections.sort can throw IllegalArgumentException when a comparator breaks its
        // contract. Here that failure is only reported, and the list is left in whatever order it
        // has.
        try {
            sort(list);
        } catch (IllegalArgumentException e) {
            ClientConfigHolder.getInstance().getModelCallback().statExceptionChannelSortTwo(e.toString());
        }
        applyMoves(sparseArray, list);
        // Orders are renumbered 0..n-1 to match the final list.
        for (i = 0; i < list.size(); i++) {
            ((ChannelItem) list.get(i)).order = i;
        }
    }

    /**
     * The base class does not sort; subclasses supply the ordering.
     */
    protected void sort(List<ChannelItem> list) {
    }
}
