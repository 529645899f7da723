/*
 * Stores the recent-track rows read from the database in LocalAudioModel's recentTracks and
 * reports them. An empty list still counts as a success, while a null result sends LOAD_ERROR and
 * leaves recentTracks unchanged.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.ResultListNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class HistoryDaoObserver implements DaoObserver {
    final LocalAudioModel dataModel;

    HistoryDaoObserver(LocalAudioModel localAudioModel) {
        this.dataModel = localAudioModel;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null) {
            this.dataModel.recentTracks = list;
            this.dataModel.dispatchNotify(new ResultListNotifyItem(NotifyItem.State.LOAD_SUCCESS, list));
            return;
        }
        this.dataModel.dispatchNotify(new ResultListNotifyItem(NotifyItem.State.LOAD_ERROR, list));
    }
}
