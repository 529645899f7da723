package com.uc.infoflow.qiqu.base.stat.about;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Stats of the about page: the build string copied by a long press on the version.
 */
public final class AboutStats {
    private AboutStats() {
    }

    public static void statVersionCopy() {
        WaEntry.recordStat("corepv",
                new WaBodyBuilder().put("ev_ct", "about").put("ev_ac", "version_copy").build(),
                new String[0]);
    }
}
