/*
 * Network callback for a single track request on an AudioListModel. A found track is merged into
 * its album's track list and gets saved progress applied; a missing track or a failed request
 * produces a LOAD_ERROR event whose album is a placeholder carrying only the requested id.
 * onSuccess dispatches one event with count set to the position given at construction, and onError
 * dispatches one without it.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.event.AudioLoadNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ItemResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;

import java.util.ArrayList;
import java.util.List;

final class ItemDetailObserver implements Observer {
    final AudioListModel model;
    final int position;
    final String id;

    ItemDetailObserver(AudioListModel audioListModel, int pos, String key) {
        model = audioListModel;
        position = pos;
        id = key;
    }

    @Override
    public final void onSuccess(Object response, List headers) {
        ItemResponse itemResponse = (ItemResponse) response;
        AudioLoadNotifyItem audioLoadNotifyItem = new AudioLoadNotifyItem(State.LOAD_SUCCESS);
        audioLoadNotifyItem.count = position;
        audioLoadNotifyItem.album = itemResponse.album;
        // The condition passes only when an item is present and it is not flagged as not found.
        if (itemResponse.album != null && !itemResponse.notFound) {
            List arrayList = new ArrayList();
            arrayList.add(itemResponse.album);
            // The album's list is fetched or created by album id; duplicates of the new track are
            // settled by AudioItemHelper before it is appended at the end.
            List orCreateTracks = model.getOrCreateTracks(itemResponse.album.getAlbumId());
            AudioItemHelper.removeDuplicates(orCreateTracks, arrayList);
            orCreateTracks.addAll(arrayList);
            // Progress is applied only to the new track, not to the whole list.
            model.applyProgress(arrayList);
        } else {
            audioLoadNotifyItem.state = State.LOAD_ERROR;
            // Placeholder with only the requested id, so listeners can tell which request failed;
            // it replaces the response's album set above.
            AudioItem2 audioTrack = new AudioItem2();
            audioTrack.setId(id);
            audioLoadNotifyItem.album = audioTrack;
        }
        model.dispatchNotify(audioLoadNotifyItem);
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        // Same placeholder as the not-found path, but count is not set here because the position
        // isn't copied.
        AudioLoadNotifyItem audioLoadNotifyItem = new AudioLoadNotifyItem(State.LOAD_ERROR);
        AudioItem2 audioTrack = new AudioItem2();
        audioTrack.setId(id);
        audioLoadNotifyItem.album = audioTrack;
        model.dispatchNotify(audioLoadNotifyItem);
    }
}
