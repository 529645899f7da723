/*
 * Merges a locally stored channel list with a freshly received one and orders the result.
 * mergeChannelLists numbers the local items, records forced positions from the server list, drops
 * local items the server lacks, appends new ones, then calls sort and applyMoves and renumbers.
 * sort is empty here, and subclasses supply the comparator, which uses the order numbers to keep
 * the previous sequence.
 */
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
    /**
     * Cast from the constructor argument, so a BaseNewsDao that does not implement IChannelListDao
     * fails with ClassCastException at construction.
     */
    public IChannelListDao dao;

    public ChannelListSorter(BaseNewsDao baseNewsDao) {
        this.dao = (IChannelListDao) baseNewsDao;
    }

    // Moves the given items to their target indexes, then puts user-sorted items back at their positions.
    private static void applyMoves(SparseArray<ChannelItem> moves, List<ChannelItem> list) {
        int i;
        // User-edited positions are recorded before the moves run and restored after them, so they
        // win. Example: [A,B,C,D] with B user-edited and moves {0: C} becomes [C,A,B,D] after the
        // move. B is then put back at index 1, giving [C,B,A,D].
        SparseArray userSorted = new SparseArray();
        for (i = 0; i < list.size(); i++) {
            ChannelItem channelItem = (ChannelItem) list.get(i);
            if (channelItem != null && channelItem.editedByUser) {
                userSorted.put(i, channelItem);
            }
        }
        // SparseArray yields keys in ascending order, so lower targets are placed first and later
        // insertions can shift them. Each item is removed by equals before it is inserted, and a
        // target beyond the shortened list throws IndexOutOfBoundsException.
        for (i = 0; i < moves.size(); i++) {
            int targetIndex = moves.keyAt(i);
            ChannelItem movedItem = (ChannelItem) moves.get(targetIndex);
            list.remove(movedItem);
            list.add(targetIndex, movedItem);
        }
        if (userSorted.size() > 0) {
            for (i = 0; i < userSorted.size(); i++) {
                int userIndex = userSorted.keyAt(i);
                ChannelItem userItem = (ChannelItem) userSorted.get(userIndex);
                list.remove(userItem);
                list.add(userIndex, userItem);
            }
        }
    }

    /**
     * Copies only extra from source into the entries of items that share the same id. Nothing happens
     * when source is null or empty, and when ids repeat in source the last one wins.
     */
    public static void copyValuesById(List<ChannelItem> items, List<ChannelItem> source) {
        int i = 0;
        if (source != null && source.size() > 0) {
            Map sourceById = new HashMap();
            for (int index = 0; index < source.size(); index++) {
                ChannelItem channelItem = (ChannelItem) source.get(index);
                sourceById.put(Long.valueOf(channelItem.id), channelItem);
            }
            while (i < items.size()) {
                ChannelItem item = (ChannelItem) items.get(i);
                if (sourceById.containsKey(Long.valueOf(item.id))) {
                    item.extra = ((ChannelItem) sourceById.get(Long.valueOf(item.id))).extra;
                }
                i++;
            }
        }
    }

    /**
     * Merges the server list (serverList) into the local list (localList) in place. Local items the server
     * no longer sends are removed, new ones are appended, the result is sorted, and forced
     * positions are applied. serverList is consumed: matched items are removed from it.
     */
    public final void mergeChannelLists(List<ChannelItem> localList, List<ChannelItem> serverList) {
        int i;
        // These numbers record each local item's current position, which the comparators use to
        // break ties within a group.
        for (i = 0; i < localList.size(); i++) {
            ((ChannelItem) localList.get(i)).order = i;
        }
        SparseArray moves = new SparseArray();
        // Server indexes are read before serverList shrinks below, so they are positions in the
        // list as received. Items are matched by equals.
        for (ChannelItem channelItem : serverList) {
            if (channelItem.forceInsert) {
                int localIndex = localList.indexOf(channelItem);
                int serverIndex = serverList.indexOf(channelItem);
                if (localIndex != -1) {
                    ChannelItem localItem = (ChannelItem) localList.get(localIndex);
                    // A forced position applies only when the server's forceInsertTime is newer.
                    // Moving an item forward also clears editedByUser, so applyMoves does not pull
                    // it back. Moving it backward is skipped for a user-edited item.
                    if (channelItem.forceInsertTime > localItem.forceInsertTime) {
                        if (serverIndex < localIndex) {
                            localItem.subscribed = channelItem.subscribed;
                            moves.append(serverIndex, localItem);
                            localItem.editedByUser = false;
                        } else if (serverIndex > localIndex && !localItem.editedByUser) {
                            localItem.subscribed = channelItem.subscribed;
                            moves.append(serverIndex, localItem);
                        }
                    }
                } else {
                    moves.append(serverIndex, channelItem);
                }
            }
        }
        Iterator it = localList.iterator();
        while (it.hasNext()) {
            ChannelItem localItem = (ChannelItem) it.next();
            // Only surviving local items get local set here. Appended server items keep their own
            // value, which the comparators use to group them.
            localItem.local = true;
            int serverIndex = serverList.indexOf(localItem);
            if (serverIndex != -1) {
                localItem.updateFrom((ChannelItem) serverList.get(serverIndex));
                serverList.remove(serverIndex);
            } else {
                it.remove();
            }
        }
        if (!serverList.isEmpty()) {
            localList.addAll(serverList);
        }
        try {
            sort(localList);
        } catch (IllegalArgumentException e) {
            ClientConfigHolder.getInstance().getModelCallback().statExceptionChannelSortTwo(e.toString());
        }
        applyMoves(moves, localList);
        // Renumbering makes order match the final positions for the next merge.
        for (i = 0; i < localList.size(); i++) {
            ((ChannelItem) localList.get(i)).order = i;
        }
    }

    protected void sort(List<ChannelItem> list) {
    }
}
