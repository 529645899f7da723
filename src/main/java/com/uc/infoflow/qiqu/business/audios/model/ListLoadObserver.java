/*
 * Network callback for the candidate list: a non-empty reply becomes the model's pendingList with
 * every entry checked, is sent to listeners as a ListState, and then replaces the contents of
 * listDb. An empty or missing reply sends NO_MORE and an error sends LOAD_ERROR, both leaving
 * pendingList as it was.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ListResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;

import java.util.List;

public final class ListLoadObserver implements Observer {
    final AudioSubscribeModel owner;

    public ListLoadObserver(AudioSubscribeModel subscribeModel) {
        owner = subscribeModel;
    }

    @Override
    public final void onSuccess(Object response, List headers) {
        ListResponse listResponse = (ListResponse) response;
        if (listResponse == null || listResponse.tracks == null || listResponse.tracks.size() == 0) {
            owner.dispatchNotify(new ListState(State.NO_MORE));
            return;
        }
        // The response list itself becomes pendingList, so later pruning by getPendingItems
        // changes this same list.
        owner.pendingList = listResponse.tracks;
        for (AlbumBean item : owner.pendingList) {
            item.checked = true;
        }
        // Listeners are notified before the table is rewritten; deleteAll then insertAll makes
        // listDb an exact copy of the new list.
        owner.postState(State.LOAD_SUCCESS, listResponse.tracks);
        AudioSubscribeModel audioSubscribeModel = owner;
        audioSubscribeModel.listDb.deleteAll();
        audioSubscribeModel.listDb.insertAll(audioSubscribeModel.pendingList);
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        owner.dispatchNotify(new ListState(State.LOAD_ERROR));
    }
}
