/*
 * Runnable that redraws the WemediaTabBar's indicator; resetState posts it 100 ms later when the
 * tabs fit.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

final class ScrollCheckTask implements Runnable {
    final WemediaTabBar tabBar;

    ScrollCheckTask(WemediaTabBar wemediaTabBar) {
        this.tabBar = wemediaTabBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.tabBar.refreshIndicator();
    }
}
