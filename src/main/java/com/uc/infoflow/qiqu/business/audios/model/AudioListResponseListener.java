/*
 * Handles the server's channel-list answer for AudioListModel2. A non-empty list replaces both the
 * memory list and the stored table, and today's date is recorded so the database observer skips
 * the network until the date changes.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowErrorState;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.model.DeviceStore;

import java.util.Date;

import org.json.JSONObject;

final class AudioListResponseListener implements ResponseListener {
    final AudioListModel2 owner;

    AudioListResponseListener(AudioListModel2 audioListModel2) {
        this.owner = audioListModel2;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        ChannelListResponse parse = ChannelListResponse.fromJson((JSONObject) networkResponse.json);
        // An empty answer leaves memory, the database and the stored date untouched, so the next
        // load asks the server again.
        if (parse.channels.isEmpty()) {
            this.owner.dispatchNotify(new ListState(NotifyItem.State.LOAD_ERROR));
            return;
        }
        // The list is cleared and refilled in place, so anyone holding the audios list object sees
        // the new channels.
        this.owner.audios.clear();
        this.owner.audios.addAll(parse.channels);
        this.owner.database.deleteAll();
        this.owner.database.insertAll(this.owner.audios);
        this.owner.dispatchNotify(new ListState(NotifyItem.State.LOAD_SUCCESS));
        // Written only after a successful save; AudioListDaoObserver compares this value with
        // today's date.
        DeviceStore.setStringValue("7291CA4E538FA85C4812999DD209E330", AudioListModel2.dateFormat().format(new Date()));
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        // Network failures are reported as FollowErrorState, not as ListState.
        this.owner.dispatchNotify(new FollowErrorState(NotifyItem.State.LOAD_ERROR));
    }
}
