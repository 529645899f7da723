/*
 * Handles the network answer to an album-detail request. It merges the follow and loaded flags
 * from the copy AudioListModel already holds, then caches and persists the album, pushes it to the
 * network model and reports the result. The request parameters captured at construction decide the
 * cache key and the error notice. A failure, or an answer with no album and notFound set, ends in
 * a LOAD_ERROR PlayRequestNotifyItem.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.db.ItemQuery;
import com.uc.infoflow.qiqu.business.audios.model.event.PlayRequestNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.event.ItemAddedState;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.AlbumTracksResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

final class AlbumDetailObserver implements Observer {
    final AudioListModel subscribeModel;
    final AudioRequestParams request;

    AlbumDetailObserver(AudioListModel audioListModel, AudioRequestParams audioRequestParams) {
        this.subscribeModel = audioListModel;
        this.request = audioRequestParams;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        AlbumTracksResponse albumDetailResponse = (AlbumTracksResponse) result;
        AudioListModel audioListModel = this.subscribeModel;
        AudioRequestParams audioRequestParams = this.request;
        AudioBase audioBase = albumDetailResponse.album;
        if (audioBase != null) {
            // The lookup and cache key is the request's contentId, not the album id the server
            // returns.
            String trackId = audioRequestParams.contentId;
            AudioBase findTrackById = audioListModel.findTrackById(trackId);
            // An album with no cached copy is marked followed when AudioItemHelper reports its
            // album id as free to access; when a cached copy exists, this branch is skipped.
            if (findTrackById == null && AudioItemHelper.isFreeAccessible(audioBase.getAlbumId())) {
                audioBase.setFollowed(true);
            }
            // A cached copy can only raise the flag: if the cached copy is not followed, the
            // server's own followed value stays as it is and is not set to false.
            if (findTrackById != null && findTrackById.isFollowed()) {
                audioBase.setFollowed(findTrackById.isFollowed());
            }
            // The track order the reader sorted to stays with the album's new answer, for its next page.
            if (findTrackById != null) {
                // Carries the cached copy's loaded flag onto the new album object.
                audioBase.setLoaded(findTrackById.isLoaded());
            }
            List arrayList = new ArrayList();
            arrayList.add(audioBase);
            audioListModel.albumTrackCache.put(trackId, arrayList);
            audioListModel.dispatchNotify(new ItemAddedState(NotifyItem.State.LOAD_SUCCESS, audioBase));
            String albumId = audioBase.getId();
            // Reads the cache under the album's own id. When contentId equals that id, this is the
            // one-element list just stored, so its row is deleted by id and inserted again.
            List<AudioBase> list2 = (List) audioListModel.albumTrackCache.get(albumId);
            if (!(list2 == null || list2.isEmpty())) {
                audioListModel.albumDao.delete(new ColumnDef[]{ItemQuery.idColumn}, new String[]{String.valueOf(albumId)}, null);
                audioListModel.albumDao.insertAll(list2);
            }
            audioListModel.netModel.updateItem(audioBase);
        }
        // Runs whether or not the answer held an album.
        AudioListModel.notifyAlbumResult(this.subscribeModel, this.request, albumDetailResponse);
        // A missing album with notFound triggers an extra error state after the normal result
        // has been sent.
        if (albumDetailResponse.album == null && albumDetailResponse.notFound) {
            PlayRequestNotifyItem albumDetailState = new PlayRequestNotifyItem(NotifyItem.State.LOAD_ERROR, this.request.contentId, 0, false, true, this.request.pageSize);
            albumDetailState.requestFrom = this.request.requestFrom;
            this.subscribeModel.dispatchNotify(albumDetailState);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        PlayRequestNotifyItem albumDetailState = new PlayRequestNotifyItem(NotifyItem.State.LOAD_ERROR, this.request.contentId, 0, false, true, this.request.pageSize);
        albumDetailState.requestFrom = this.request.requestFrom;
        this.subscribeModel.dispatchNotify(albumDetailState);
    }
}
