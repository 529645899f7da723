/*
 * Network callback for a follow request: when the reply is a StatusResponse with success set, it
 * stores true under a fixed key in DeviceStore. A null or unsuccessful reply changes nothing, and
 * onError does nothing, so this class only ever sets the flag and never clears it.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.StatusResponse;
import com.uc.model.DeviceStore;

import java.util.List;

public final class FollowResultObserver implements Observer {
    final AudioSubscribeModel owner;

    public FollowResultObserver(AudioSubscribeModel subscribeModel) {
        owner = subscribeModel;
    }

    @Override
    public final void onSuccess(Object response, List headers) {
        StatusResponse statusResponse = (StatusResponse) response;
        if (statusResponse != null && statusResponse.success) {
            DeviceStore.setBoolean("8CA53B62D2B5621588213C52EEDA9407", true);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
    }
}
