/*
 * Runnable that stores a queried track list for an album in the data model and announces it,
 * reading albumId and dataModel through the QueryRunnable passed in.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.event.ListNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class CacheListTask implements Runnable {
    final QueryRunnable holder;
    final List list;

    CacheListTask(QueryRunnable queryRunnable, List list) {
        this.holder = queryRunnable;
        this.list = list;
    }

    @Override
    public final void run() {
        // A null or empty list changes nothing and sends no event, so listeners get no
        // LOAD_SUCCESS and any list already cached for the album stays.
        if (this.list != null && this.list.size() > 0) {
            this.holder.dataModel.albumTracks.put(this.holder.albumId, this.list);
            ListNotifyItem listNotifyItem = new ListNotifyItem(NotifyItem.State.LOAD_SUCCESS);
            // The event carries the same list object that was just cached, not a copy.
            listNotifyItem.items = this.list;
            this.holder.dataModel.dispatchNotify(listNotifyItem);
        }
    }
}
