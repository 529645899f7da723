/*
 * Sends splash-screen statistics through WaEntry for list load status, image downloads and clicks.
 * Every event goes to the "others" category with ev_ct set to splash and ev_ac naming the kind of
 * event, and each call increments the event count.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class SplashStatistics {

    /**
     * Status is turned into a string by concatenation; NewsSplashResponseHandler passes 2 on
     * success and 3 on error, both with from set to "1".
     */
    public static void reportStatus(int status, String from) {
        WaEntry.recordStat("others", new WaEntryBuilder()
                .addParam("ev_ct", "splash")
                .addParam("ev_ac", "list")
                .addParam("status", status + "")
                .addParam("from", from)
                .incrementEventCountDeprecated(), new String[0]
        );
    }

    public static void reportDownload(String cid, int status) {
        WaEntry.recordStat("others", new WaEntryBuilder()
                .addParam("ev_ct", "splash")
                .addParam("ev_ac", "download")
                .addParam("cid", cid)
                .addParam("status", status + "")
                .incrementEventCountDeprecated(), new String[0]
        );
    }

    public static void reportClick(String cid, String timeCost, String pos, String type, String scene, String from) {
        WaEntry.recordStat("others", new WaEntryBuilder()
                .addParam("ev_ct", "splash")
                .addParam("ev_ac", "click")
                .addParam("cid", cid)
                .addParam("time_cost", timeCost)
                .addParam("pos", pos)
                .addParam("type", type)
                .addParam("scene", scene)
                .addParam("from", from)
                .incrementEventCountDeprecated(), new String[0]
        );
    }

    /**
     * Builds one shared instance eagerly at class load; callers fetch it before calling the static
     * report methods.
     */
    public static final class InstanceHolder {
        private static SplashStatistics instance = new SplashStatistics();

        public static SplashStatistics getInstance() {
            return instance;
        }
    }
}
