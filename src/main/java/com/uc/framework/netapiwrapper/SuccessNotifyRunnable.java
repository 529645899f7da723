/*
 * Runs on the callback executor and hands the final converted result and the request's extra
 * arguments to every observer.
 */
package com.uc.framework.netapiwrapper;

final class SuccessNotifyRunnable implements Runnable {
    final NetRequest mRequest;
    final Object mResult;

    SuccessNotifyRunnable(NetRequest request, Object result) {
        this.mRequest = request;
        this.mResult = result;
    }

    public final void run() {
        for (Object obs : this.mRequest.mObservers) {
            ((Observer) obs).onSuccess(this.mResult, this.mRequest.mArgs);
        }
    }
}
