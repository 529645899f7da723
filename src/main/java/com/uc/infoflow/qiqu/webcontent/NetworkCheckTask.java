/*
 * Decides whether to run a network check: unless the network is reported broken while the
 * brokenetwork config switch is nonzero, it raises the networkCheck notification and posts a
 * CrashCheckTask for the same controller.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.system.SystemHelper;
import com.uc.business.ConfigHelper;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.util.base.thread.ThreadManager;

final class NetworkCheckTask implements Runnable {
    final InfoFlowWebViewController owner;

    NetworkCheckTask(InfoFlowWebViewController infoFlowWebViewController) {
        this.owner = infoFlowWebViewController;
    }

    public final void run() {
        InfoFlowWebViewController infoFlowWebViewController = this.owner;
        // Both conditions are needed to stop; a broken network with the switch at 0 still goes
        // ahead.
        if (SystemHelper.isNetworkBroken() && ConfigHelper.getInt("brokenetwork") != 0) {
            return;
        }
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.networkCheck));
        ThreadManager.post(0, new CrashCheckTask(infoFlowWebViewController));
    }
}
