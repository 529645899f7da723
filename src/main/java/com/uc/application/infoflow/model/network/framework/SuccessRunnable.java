/*
 * Hands a successful NetworkResponse to the owner's listener on the thread where ThreadHelper runs
 * it; the owner posts it only when a listener is set.
 */
package com.uc.application.infoflow.model.network.framework;

import com.uc.application.infoflow.model.network.data.NetworkResponse;

/**
 * runnable of network request success
 */
final class SuccessRunnable implements Runnable {
    final BaseRequest2 owner;
    final NetworkResponse response;

    SuccessRunnable(BaseRequest2 owner, NetworkResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        this.owner.listener.onResponse(this.response);
    }
}
