/*
 * Handles the answer to a follow request. On a successful FollowResponse it sets a stored boolean
 * flag and asks AudioSubscribeModel to reload its list with loadMore(null, true). A null or
 * unsuccessful answer, or a network error, does nothing and sends no notice.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.FollowResponse;
import com.uc.model.DeviceStore;

import java.util.List;

public final class SubscribeObserver implements Observer {
    final AudioSubscribeModel model;

    public SubscribeObserver(AudioSubscribeModel audioSubscribeModel) {
        this.model = audioSubscribeModel;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        FollowResponse followResponse = (FollowResponse) result;
        if (followResponse != null && followResponse.success) {
            DeviceStore.setBoolean("8CA53B62D2B5621588213C52EEDA9407", true);
            this.model.loadMore(null, true);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
    }
}
