/*
 * Fills AudioListModel's track cache from trackDao rows once loadTracks has found it empty.
 * Non-empty rows get progress applied, replace the cached list, and are announced as LOAD_SUCCESS
 * with their count and the caller's position. An empty or null result changes nothing and sends no
 * notice.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.PlayRequestNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class LocalTrackObserver implements DaoObserver {
    final String id;
    final int position;
    final AudioListModel model;

    LocalTrackObserver(AudioListModel model, String id, int position) {
        this.model = model;
        this.id = id;
        this.position = position;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null && !list.isEmpty()) {
            this.model.applyProgress(list);
            this.model.trackListCache.put(this.id, list);
            this.model.dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, this.id, list.size(), this.position));
        }
    }
}
