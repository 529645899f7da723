/*
 * Handles the first page of followed albums requested by checkUpdate. A non-empty reply replaces
 * subscribeList and its table; only while cachedList is still empty is it seeded from the same
 * albums, its table rewritten and the follow count reported. Listeners then get a SubscribeState
 * marked as from the network, with the caller's position as status, while an empty reply or an
 * error sends nothing.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ListResponse;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SubscribeLoadObserver implements Observer {
    final AudioSubscribeModel owner;
    final int position;

    SubscribeLoadObserver(AudioSubscribeModel audioSubscribeModel, int pos) {
        owner = audioSubscribeModel;
        position = pos;
    }

    @Override
    public final void onSuccess(Object response, List headers) {
        ListResponse listResponse = (ListResponse) response;
        // A null or empty track list leaves every model field untouched; listResponse itself must
        // be non-null.
        if (listResponse.tracks != null && !listResponse.tracks.isEmpty()) {
            AudioSubscribeModel audioSubscribeModel = owner;
            ArrayList arrayList = listResponse.tracks;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((AlbumBean) it.next()).setParentId("199999");
            }
            // The reply list becomes subscribeList and is saved at once, so memory and subscribeDb
            // stay in step.
            audioSubscribeModel.subscribeList = arrayList;
            audioSubscribeModel.saveSubscribeList();
            // A non-empty cachedList is kept as is, so this branch only seeds an empty cache,
            // converting each album with toAlbum before rewriting cacheDb.
            if (audioSubscribeModel.cachedList.isEmpty()) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    audioSubscribeModel.cachedList.add(((AlbumBean) it2.next()).toAlbum());
                }
                audioSubscribeModel.cacheDb.deleteAll();
                audioSubscribeModel.cacheDb.insertAll(audioSubscribeModel.cachedList);
                // The count reported is the size of the whole first page; a page of 20 albums
                // reports 20.
                if (arrayList != null && !arrayList.isEmpty()) {
                    StatsReporter.getInstance();
                    StatsReporter.reportFollowNum(arrayList.size());
                }
            }
            SubscribeState subscribeState = new SubscribeState(State.LOAD_SUCCESS);
            subscribeState.status = position;
            subscribeState.fromNet = true;
            owner.dispatchNotify(subscribeState);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
    }
}
