/*
 * Holds one JavaScript command with its parameters so that the callback's asynchronous handler can
 * run later as a Runnable; the handler's return value is dropped.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class JsCallbackTask implements Runnable {
    final SystemJsCallback callback;
    final String jsCommend;
    final String[] param;

    JsCallbackTask(SystemJsCallback callback, String jsCommend, String[] param) {
        this.callback = callback;
        this.jsCommend = jsCommend;
        this.param = param;
    }

    @Override
    public final void run() {
        this.callback.onSystemJsCallback(this.jsCommend, this.param);
    }
}
