/*
 * Runs performRequest on the request executor, so the client is created and sent off the caller's
 * thread.
 */
package com.uc.framework.netapiwrapper;

final class SendRequestRunnable implements Runnable {
    final NetRequest mRequest;

    SendRequestRunnable(NetRequest request) {
        this.mRequest = request;
    }

    public final void run() {
        this.mRequest.performRequest();
    }
}
