/*
 * Stores the subscribed audio rows read from the database in LocalAudioModel's pendingTracks and
 * reports them in an ItemsState. An empty list counts as a success, while a null result sends
 * LOAD_ERROR and leaves pendingTracks unchanged.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemsState;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class SubscribedAudiosDaoObserver implements DaoObserver {
    final LocalAudioModel dataModel;

    public SubscribedAudiosDaoObserver(LocalAudioModel localAudioModel) {
        this.dataModel = localAudioModel;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null) {
            this.dataModel.pendingTracks = list;
            this.dataModel.dispatchNotify(new ItemsState(NotifyItem.State.LOAD_SUCCESS, list));
            return;
        }
        this.dataModel.dispatchNotify(new ItemsState(NotifyItem.State.LOAD_ERROR, list));
    }
}
