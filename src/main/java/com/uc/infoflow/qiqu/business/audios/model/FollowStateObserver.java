/*
 * Network callback for following one album: on success it records the album in the model's cache
 * and tells listeners, and on error it sends a FollowErrorState.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowErrorState;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.FollowResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State;

import java.util.List;

public final class FollowStateObserver implements Observer {
    final AudioSubscribeModel owner;
    final AudioBase item;

    public FollowStateObserver(AudioSubscribeModel subscribeModel, AudioBase audioBase) {
        owner = subscribeModel;
        item = audioBase;
    }

    @Override
    public final void onSuccess(Object response, List headers) {
        FollowResponse followResponse = (FollowResponse) response;
        // A null reply, or one with success false, sends no event at all.
        if (followResponse != null && followResponse.success) {
            // The album is stored only if it is not already in cachedList and the reply's
            // followAlbum equals its id; it is tagged with parent id "199999", written to cacheDb,
            // then added to cachedList.
            if (!owner.cachedList.contains(item)) {
                if (StringUtils.equals(followResponse.followAlbum, item.getId())) {
                    item.setParentId("199999");
                    owner.cacheDb.insert(item);
                    AudioSubscribeModel.addIfAbsent(item, owner.cachedList);
                }
            }
            // Success is announced even when the album was already cached or the ids differed.
            owner.dispatchNotify(new FollowState(State.LOAD_SUCCESS));
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        owner.dispatchNotify(new FollowErrorState(State.LOAD_ERROR));
    }
}
