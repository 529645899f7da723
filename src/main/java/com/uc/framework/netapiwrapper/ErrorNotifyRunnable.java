/*
 * Runs on the callback executor and gives every observer of the request the error together with
 * the request's extra arguments.
 */
package com.uc.framework.netapiwrapper;

final class ErrorNotifyRunnable implements Runnable {
    final NetRequest mRequest;
    final ErrorResponse mError;

    ErrorNotifyRunnable(NetRequest request, ErrorResponse error) {
        this.mRequest = request;
        this.mError = error;
    }

    public final void run() {
        for (Object obs : this.mRequest.mObservers) {
            ((Observer) obs).onError(this.mError, this.mRequest.mArgs);
        }
    }
}
