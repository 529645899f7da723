/*
 * Moves the process stage onto the parse executor by running processResult on the object that was
 * already parsed.
 */
package com.uc.framework.netapiwrapper;

final class ProcessResultRunnable implements Runnable {
    final NetRequest mRequest;
    final Object mResult;

    ProcessResultRunnable(NetRequest request, Object result) {
        this.mRequest = request;
        this.mResult = result;
    }

    public final void run() {
        this.mRequest.processResult(this.mResult);
    }
}
