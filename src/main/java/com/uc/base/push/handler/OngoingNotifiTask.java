/*
 * When run, reads a boolean push parameter, with true as the fallback argument, and passes it to
 * OngoingNotifiHandler.setOngoingEnabled.
 */
package com.uc.base.push.handler;

import com.uc.base.push.PushParamModel;

final class OngoingNotifiTask implements Runnable {
    final OngoingNotifiHandler handler;

    OngoingNotifiTask(OngoingNotifiHandler ongoingNotifiHandler) {
        this.handler = ongoingNotifiHandler;
    }

    @Override
    public final void run() {
        OngoingNotifiHandler.setOngoingEnabled(PushParamModel.getBoolean("8465F3D44C9714D91F849A871461B2CA", true));
    }
}
