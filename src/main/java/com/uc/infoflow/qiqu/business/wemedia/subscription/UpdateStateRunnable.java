/*
 * Always clears the wemedia update state, then turns update tips off if the window's
 * shouldHideUpdateTips says so, and on otherwise.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;

final class UpdateStateRunnable implements Runnable {
    final WeMediaSubscribeListTabWindow window;

    UpdateStateRunnable(WeMediaSubscribeListTabWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        if (this.window.shouldHideUpdateTips()) {
            Stats.WeMediaManager.clearUpdateState();
            Stats.setUpdateTipsEnabled(false);
            return;
        }
        Stats.WeMediaManager.clearUpdateState();
        Stats.setUpdateTipsEnabled(true);
    }
}
