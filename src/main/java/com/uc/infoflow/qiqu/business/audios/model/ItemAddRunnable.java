/*
 * Hands one fetched track back to the FetchTrackTask's model: a track with a non-empty id is added
 * to recentTracks once and sent to listeners as an ItemsState.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemsState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;

import java.util.ArrayList;
import java.util.List;

final class ItemAddRunnable implements Runnable {
    final FetchTrackTask task;
    final AudioItem2 item;

    ItemAddRunnable(FetchTrackTask fetchTrackTask, AudioItem2 audioTrack) {
        task = fetchTrackTask;
        item = audioTrack;
    }

    @Override
    public final void run() {
        List arrayList = new ArrayList();
        // Listeners only receive tracks with a non-empty id. The list check below applies the
        // same test before adding to recentTracks.
        if (item != null && StringUtils.isNotEmpty(item.getId())) {
            arrayList.add(item);
        }
        // contains keeps a second equal track out of recentTracks.
        if (!arrayList.isEmpty() && !task.model.recentTracks.contains(item)) {
            task.model.recentTracks.add(item);
        }
        // The event goes out even when the track is null or has no id, carrying an empty list.
        task.model.dispatchNotify(new ItemsState(State.LOAD_SUCCESS, arrayList));
    }
}
