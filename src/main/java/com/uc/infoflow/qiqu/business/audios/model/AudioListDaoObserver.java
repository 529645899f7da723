/*
 * Takes the channel list read from the database and shows it at once when it is not empty, then
 * decides whether to ask the server for a fresh list.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.model.DeviceStore;

import java.util.Date;
import java.util.List;

final class AudioListDaoObserver implements DaoObserver {
    final AudioListModel2 owner;

    AudioListDaoObserver(AudioListModel2 audioListModel2) {
        this.owner = audioListModel2;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (!(list == null || list.isEmpty())) {
            this.owner.audios = list;
            this.owner.dispatchNotify(new ListState(NotifyItem.State.LOAD_SUCCESS));
        }
        // refresh from the network at most once a day, or when nothing is cached
        String format = AudioListModel2.dateFormat().format(new Date());
        // The stored value is the MM-dd date of the last successful fetch, written by
        // AudioListResponseListener. For example, a stored 03-14 against today's 03-15 triggers a
        // request, while a match skips it.
        boolean dateChanged = !format.equals(DeviceStore.getStringValue("7291CA4E538FA85C4812999DD209E330", ""));
        if (dateChanged || list == null || list.isEmpty()) {
            AudioListModel2 audioListModel2 = this.owner;
            ApiRequest request = new ApiRequest();
            request.addParam("tab=", "audio");
            // When the cache was empty, no success is sent before this request, so the view waits
            // for the listener's answer.
            ApiClient.sendRequest(request, 0L, new AudioListResponseListener(audioListModel2));
        }
    }
}
