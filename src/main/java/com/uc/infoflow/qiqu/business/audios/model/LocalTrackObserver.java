package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.PlayRequestNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class LocalTrackObserver implements DaoObserver {
    final String id;
    final int position;
    final AudioListModel model;

    LocalTrackObserver(AudioListModel audioListModel, String str, int i) {
        this.model = audioListModel;
        this.id = str;
        this.position = i;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        // An empty result leaves the cache unchanged and sends no notification.
        if (list != null && !list.isEmpty()) {
            this.model.applyProgress(list);
            // Replaces the whole cached list with the database rows.
            this.model.trackListCache.put(this.id, list);
            this.model.dispatchNotify(new PlayRequestNotifyItem(NotifyItem.State.LOAD_SUCCESS, this.id, list.size(), this.position));
        }
    }
}
