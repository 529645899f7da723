/*
 * Receives the album-tracks network result and posts an OfflineListBuilder holding this observer
 * and the response, so the filtering and queuing run later as a posted task. The builder reads the
 * config through this observer. Failed requests are dropped.
 */
package com.uc.infoflow.qiqu.business.audios.offline;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumTracksResponse;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class OfflineSuccessObserver implements Observer {

    final OfflineConfig config;

    public OfflineSuccessObserver(OfflineConfig config) {
        this.config = config;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        // The cast expects an AlbumTracksResponse; any other result type throws
        // ClassCastException.
        AlbumTracksResponse albumtracks = (AlbumTracksResponse) obj;
        ThreadManager.post(1, new OfflineListBuilder(this, albumtracks));
    }

    /**
     * Errors are ignored, so nothing is queued and no stats are reported for a failed request.
     */
    @Override
    public final void onError(ErrorResponse errorresponse, List list) {
    }
}
