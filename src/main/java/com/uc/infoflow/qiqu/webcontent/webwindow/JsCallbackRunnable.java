/*
 * Carries a JS callback name and its argument array, so that onSystemJsCallback runs later on
 * whichever thread executes this Runnable.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class JsCallbackRunnable implements Runnable {
    final AndroidCoreSystemJsCallBack callback;
    final String name;
    final String[] args;

    JsCallbackRunnable(AndroidCoreSystemJsCallBack androidCoreSystemJsCallBack, String name, String[] args) {
        this.callback = androidCoreSystemJsCallBack;
        this.name = name;
        this.args = args;
    }

    @Override
    public final void run() {
        this.callback.onSystemJsCallback(this.name, this.args);
    }
}
