package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Stats of the push suspension (floating ball): its state (0 shown, 3 still not shown at a
 * re-check) and its clicks, under "corepv".
 */
public final class StatsHelper {
    public static final class Holder {
        private static final StatsHelper INSTANCE = new StatsHelper();

        public static StatsHelper getInstance() {
            return INSTANCE;
        }
    }

    public static void statSuspension(int state) {
        WaEntry.recordStat("corepv",
                new WaBodyBuilder().put("ev_ct", "suspension").put("ev_ac", "state").put("state", String.valueOf(state))
                        .build(),
                new String[0]);
    }

    public static void statSuspensionClick(int click) {
        WaEntry.recordStat("corepv",
                new WaBodyBuilder().put("ev_ct", "suspension").put("ev_ac", "click").put("click", String.valueOf(click))
                        .build(),
                new String[0]);
    }
}
