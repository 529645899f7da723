/*
 * Handles one page of track search results for the keyword captured when the request was made, so
 * a late answer is filed under its own keyword even if the user has searched again since. New
 * tracks are marked selected and merged into the per-keyword list that AudioSearchModel pages
 * over. A TrackNotifyItem then reports success, error or no more results.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.event.TrackNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.TrackPageResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchResultObserver implements Observer {
    final AudioSearchModel searchModel;
    final String keyword;

    SearchResultObserver(AudioSearchModel audioSearchModel, String keyword) {
        this.searchModel = audioSearchModel;
        this.keyword = keyword;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        TrackPageResponse audioSearchResponse = (TrackPageResponse) result;
        AudioSearchModel audioSearchModel = this.searchModel;
        String searchKeyword = this.keyword;
        // A null response or a null track list sends no notice at all.
        if (audioSearchResponse != null && audioSearchResponse.tracks != null) {
            if (audioSearchResponse.tracks != null) {
                List results = (List) audioSearchModel.audioResultsByKeyword.get(searchKeyword);
                if (results == null) {
                    results = new ArrayList();
                    audioSearchModel.audioResultsByKeyword.put(searchKeyword, results);
                }
                Iterator it = audioSearchResponse.tracks.iterator();
                while (it.hasNext()) {
                    ((AudioItem2) it.next()).selected = true;
                }
                // Duplicates between the cached and the new tracks are handled before the append.
                // The size of the grown list sets the next page; for example, 15 cached tracks
                // request page 2.
                AudioItemHelper.removeDuplicates(results, audioSearchResponse.tracks);
                results.addAll(audioSearchResponse.tracks);
                // Empty after merging means nothing was ever found, as with a first page that
                // returns no tracks. A later empty page after earlier results reaches the NO_MORE
                // branch instead.
                if (results.isEmpty()) {
                    audioSearchModel.dispatchNotify(new TrackNotifyItem(NotifyItem.State.LOAD_ERROR));
                    return;
                } else if (audioSearchResponse.tracks.isEmpty() || audioSearchResponse.whole) {
                    audioSearchModel.dispatchNotify(new TrackNotifyItem(NotifyItem.State.NO_MORE));
                    return;
                }
            }
            audioSearchModel.dispatchNotify(new TrackNotifyItem(NotifyItem.State.LOAD_SUCCESS));
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List args) {
        this.searchModel.dispatchNotify(new TrackNotifyItem(NotifyItem.State.LOAD_ERROR));
    }
}
