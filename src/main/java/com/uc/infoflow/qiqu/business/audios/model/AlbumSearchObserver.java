/*
 * Handles the result of one page of an album search for one keyword. It merges the page's tracks
 * into the model's list for that keyword in albumResultsByKeyword, then posts an AlbumNotifyItem
 * whose state tells listeners whether more pages can load. A null response or null tracks, an
 * empty merged list, or a network error each post LOAD_ERROR.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.event.AlbumNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ListResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one page of album search results to the list for its keyword and posts the paging state.
 */
final class AlbumSearchObserver implements Observer {
    final AudioSearchModel searchModel;
    final String keyword;

    AlbumSearchObserver(AudioSearchModel audioSearchModel, String keyword) {
        this.searchModel = audioSearchModel;
        this.keyword = keyword;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        ListResponse response = (ListResponse) result;
        if (response == null || response.tracks == null) {
            searchModel.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.LOAD_ERROR));
            return;
        }
        // The list is created on the first page, so later pages for the same keyword append to it.
        List albums = (List) searchModel.albumResultsByKeyword.get(keyword);
        if (albums == null) {
            albums = new ArrayList();
            searchModel.albumResultsByKeyword.put(keyword, albums);
        }
        AudioItemHelper.removeDuplicates(albums, response.tracks);
        albums.addAll(response.tracks);
        // The list is empty here only when no page so far, this one included, has brought any
        // track.
        if (albums.isEmpty()) {
            searchModel.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.LOAD_ERROR));
        } else if (response.tracks.isEmpty() || response.whole) {
            searchModel.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.NO_MORE));
        } else {
            searchModel.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.LOAD_SUCCESS));
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        searchModel.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.LOAD_ERROR));
    }
}
