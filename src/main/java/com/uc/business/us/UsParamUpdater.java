package com.uc.business.us;

import com.uc.base.system.SystemUtil;
import com.uc.business.startup.UcInitializer;

/**
 * Checks, when the app comes to the foreground, whether the home US server's update period has
 * run out and then asks it for the settings again.
 */
public final class UsParamUpdater {

    private static final class Holder {
        static final UsParamUpdater INSTANCE = new UsParamUpdater();
    }

    public static UsParamUpdater getInstance() {
        return Holder.INSTANCE;
    }

    private UsParamUpdater() {
    }

    /** Sends the update when the period is over, or always when force is set. */
    public final void checkUpdate(boolean force) {
        UsItem home = UsManager.getInstance().getHomeItem();
        if (home != null && (force || SystemUtil.currentTimeSeconds() - home.time >= home.times)) {
            UcInitializer.requestUsUpdate();
        }
    }
}
