/*
 * Observer for a paged list request in AudioSearchModel: successful replies are merged into the
 * model's per-key list in albumResultsByKeyword, and an AlbumNotifyItem reports the outcome. The
 * key is the categoryId given at construction, and errors send LOAD_ERROR.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.event.AlbumNotifyItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ListResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

final class LoadListObserver implements Observer {
    /**
     * Key under which results build up across pages; each page for the same key adds to the same
     * list.
     */
    final String categoryId;

    LoadListObserver(AudioSearchModel presenter, String categoryId) {
        this.model = presenter;
        this.categoryId = categoryId;
    }

    final AudioSearchModel model;

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        AlbumNotifyItem item = new AlbumNotifyItem(NotifyItem.State.LOAD_ERROR);
        this.model.dispatchNotify(item);
    }

    @Override
    public final void onSuccess(Object response, List list) {
        ListResponse result = (ListResponse) response;
        AudioSearchModel presenter = this.model;
        String word = this.categoryId;
        // A null response or null tracks sends no event at all, unlike onError.
        if (result != null && result.tracks != null) {
            if (result.tracks != null) {
                List items = (List) presenter.albumResultsByKeyword.get(word);
                // First page for this key: an empty list is created and stored so later pages
                // extend it.
                if (items == null) {
                    items = new ArrayList<>();
                    presenter.albumResultsByKeyword.put(word, items);
                }
                // Runs on the cached list with the new tracks before they are appended.
                AudioListUtil.removeContained(items, result.tracks);
                items.addAll(result.tracks);
                // The state is checked in order: an empty merged list gives LOAD_ERROR, otherwise
                // an empty page or whole true gives NO_MORE, otherwise LOAD_SUCCESS. Example: 10
                // cached tracks plus a page of 5 with whole false leave the list non-empty, so
                // LOAD_SUCCESS; an empty page after those 10 gives NO_MORE.
                if (items.isEmpty()) {
                    AlbumNotifyItem item = new AlbumNotifyItem(NotifyItem.State.LOAD_ERROR);
                    presenter.dispatchNotify(item);
                    return;
                } else if (result.tracks.isEmpty() || result.whole) {
                    AlbumNotifyItem item = new AlbumNotifyItem(NotifyItem.State.NO_MORE);
                    presenter.dispatchNotify(item);
                    return;
                }
            }
            presenter.dispatchNotify(new AlbumNotifyItem(NotifyItem.State.LOAD_SUCCESS));
        }
    }
}
