/*
 * Receives stored track-progress rows from a database query and puts each one into the owning
 * AudioListModel's progressCache, keyed by the entry's id. A null result leaves the cache as it
 * was.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.TrackProgress;

import java.util.List;

final class AlbumDaoObserver implements DaoObserver {
    final AudioListModel subscribeModel;

    AlbumDaoObserver(AudioListModel audioListModel) {
        this.subscribeModel = audioListModel;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null) {
            for (TrackProgress audioEntry : (List<TrackProgress>) list) {
                this.subscribeModel.progressCache.put(audioEntry.id, audioEntry);
            }
        }
    }
}
