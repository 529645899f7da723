/*
 * Receives albumDao's rows for one content id during AudioListModel.loadTracks, caches them, and
 * then starts the AUTO track request.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemAddedState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class CategoryLoadObserver implements DaoObserver {
    final String id;
    final int position;
    final boolean refresh;
    final boolean fallbackFlag;
    final AudioListModel model;

    CategoryLoadObserver(AudioListModel model, String id, boolean z, boolean fallbackFlag, int position) {
        this.model = model;
        this.id = id;
        this.refresh = true;
        this.fallbackFlag = fallbackFlag;
        this.position = position;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null && !list.isEmpty()) {
            // Only a non-empty result replaces the empty list that loadTracks left, and its first
            // row is announced through ItemAddedState.
            this.model.albumTrackCache.put(this.id, list);
            this.model.dispatchNotify(new ItemAddedState(NotifyItem.State.LOAD_SUCCESS, (AudioBase) list.get(0)));
        }
        // The sort order comes from the cached album's flag when rows were found, and otherwise
        // from fallbackFlag, which loadTracks fills with its ascending argument. position is
        // passed on as pageSize.
        if (this.refresh) {
            this.model.requestTracks(this.id,
                    list != null && !list.isEmpty() ? this.model.isTrackLoaded(this.id) : this.fallbackFlag, this.position);
        }
    }
}
