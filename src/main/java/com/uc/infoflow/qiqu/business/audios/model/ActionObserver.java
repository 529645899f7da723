/*
 * Network observer that acts only on success: when the reply is a successful TimestampResponse and
 * the refresh flag was set at construction, it asks the AudioSubscribeModel to check the stored
 * position for updates, and errors are dropped.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.TimestampResponse;

import java.util.List;

final class ActionObserver implements Observer {
    final AudioSubscribeModel presenter;
    /**
     * Chosen at construction; when false a successful reply triggers nothing, so checkUpdate runs
     * only for refresh requests.
     */
    final boolean refresh;
    final int position;

    ActionObserver(AudioSubscribeModel presenter, boolean refresh, int position) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.position = position;
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
    }

    @Override
    public final void onSuccess(Object response, List list) {
        TimestampResponse result = (TimestampResponse) response;
        // A null response, success false or refresh false all end here with no call, and the list
        // argument is unused.
        if (result != null && result.success && this.refresh) {
            this.presenter.checkUpdate(this.position);
        }
    }
}
