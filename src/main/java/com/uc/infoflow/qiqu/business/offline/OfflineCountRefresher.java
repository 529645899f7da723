/*
 * Runs on the work thread that notify posts it to at startup, and sets the controller's
 * hasOfflineContent to true when the offline list has at least one row.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;

final class OfflineCountRefresher
implements Runnable {
    final OfflineController owner;

    OfflineCountRefresher(OfflineController offlineController) {
        this.owner = offlineController;
    }

    @Override
    public final void run() {
        int n = OfflineListModel.getInstance().getCount();
        boolean bl = n > 0;
        this.owner.hasOfflineContent = bl;
    }
}
