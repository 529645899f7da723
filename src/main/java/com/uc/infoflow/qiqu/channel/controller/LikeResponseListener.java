/*
 * Network listener for like requests; it changes no state and only logs success or failure when
 * the video controller's debug flag is set.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.util.base.log.Log;

final class LikeResponseListener implements ResponseListener {
    final VideoImmersionController controller;

    LikeResponseListener(VideoImmersionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // Success is only logged, so the UI state stays as it was before the request.
        if (controller.DEBUG) {
            Log.i(controller.TAG, "on like success");
        }
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        // Failure is only logged, so the UI state is not rolled back.
        if (controller.DEBUG) {
            Log.i(controller.TAG, "on like fail");
        }
    }
}
