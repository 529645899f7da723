/*
 * Delivers one change notice to a subscription container's list window when run; the container
 * posts it through ThreadManager, and nothing happens if the container's list window is null by
 * then.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class DataChangedRunnable implements Runnable {

    final WeMediaSubscribeContainer tab;
    final NotifyItem item;

    DataChangedRunnable(WeMediaSubscribeContainer tab, NotifyItem item) {
        this.tab = tab;
        this.item = item;
    }

    @Override
    public final void run() {
        if (tab.listWindow != null) {
            tab.listWindow.onDataChanged(item);
        }
    }
}
