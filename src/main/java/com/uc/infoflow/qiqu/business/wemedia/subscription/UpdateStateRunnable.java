package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;

final class UpdateStateRunnable implements Runnable {
    final WeMediaSubscribeListTabWindow window;

    UpdateStateRunnable(WeMediaSubscribeListTabWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        // The list show is reported on every show; it counts as followed unless the only entry is
        // the system account.
        Stats.Holder.getInstance();
        if (this.window.isSingleSubscription()) {
            Stats.reportListShow(false);
            return;
        }
        Stats.reportListShow(true);
    }
}
