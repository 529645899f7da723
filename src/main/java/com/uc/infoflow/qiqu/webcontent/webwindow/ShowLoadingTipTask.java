/*
 * Runnable that makes the tips area of the loading view visible and reports a statistic. It does
 * so only when offline content exists, the network is connected (asked through a synchronous
 * dispatcher message), the web core type is not 2, and the view is on screen.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;

final class ShowLoadingTipTask implements Runnable {
    final ToolbarView loadingTipView;

    ShowLoadingTipTask(ToolbarView loadingTipView) {
        this.loadingTipView = loadingTipView;
    }

    public final void run() {
        boolean netConnected = ((Boolean)MessageDispatcher.getInstance().sendMessageSyncForResult(MessageIds.IS_NETWORK_CONNECTED)).booleanValue();
        if(WebContentOfflineLoader.getInstance().getOfflineCount() > 0 && netConnected) {
            WebCoreController.getInstance();
            if(WebCoreController.getCoreType() != 2) {
                if(this.loadingTipView.isShown()) {
                    this.loadingTipView.setTipsVisibility(0);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportOfflineGuide(2);
                }

            }
        }
    }
    
}
