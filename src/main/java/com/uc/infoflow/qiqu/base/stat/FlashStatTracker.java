package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Stats of the news flash switch in the settings: why the flash is off (the reason codes the
 * settings window sends: the user's toggle, the config switch, a missing permission).
 */
public final class FlashStatTracker {
    public static final class Holder {
        private static final FlashStatTracker INSTANCE = new FlashStatTracker();

        public static FlashStatTracker getInstance() {
            return INSTANCE;
        }
    }

    public static void reportDisabledReason(int reason) {
        WaEntry.recordStat("status",
                new WaBodyBuilder().put("ev_ct", "flash").put("ev_ac", "disabled").put("reason", String.valueOf(reason))
                        .build(),
                new String[0]);
    }
}
