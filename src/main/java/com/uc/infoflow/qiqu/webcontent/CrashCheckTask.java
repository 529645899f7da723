/*
 * Runs after NetworkCheckTask: when the device is online but the owner's content has still not
 * loaded, it tells the controller through onContentNotLoaded and then flushes crash data.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.system.NetworkUtil;

final class CrashCheckTask implements Runnable {
    final InfoFlowWebViewController owner;

    CrashCheckTask(InfoFlowWebViewController infoFlowWebViewController) {
        this.owner = infoFlowWebViewController;
    }

    public final void run() {
        if (NetworkUtil.isConnected() && !this.owner.contentLoaded) {
            InfoFlowWebViewController.onContentNotLoaded(this.owner);
            CrashWrapper.flush();
        }
    }
}
