/*
 * Records the outcome of a network request as a persisted boolean: true on response, false on
 * error.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.model.DeviceStore;

final class FlagResponseListener implements ResponseListener {
    final InfoFlowController controller;

    FlagResponseListener(InfoFlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // Any response counts as success, whatever its content.
        DeviceStore.setBoolean("FECDBB2A9B901D4B769971F316B8F17F", true);
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        // An error overwrites an earlier success with false, so the stored value always reflects
        // the latest result.
        DeviceStore.setBoolean("FECDBB2A9B901D4B769971F316B8F17F", false);
    }
}
