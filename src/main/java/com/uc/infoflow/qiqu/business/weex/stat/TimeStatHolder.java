/*
 * Keeps one process-wide copy of a JSON time-stat object, reached through Holder, and replaces it
 * only when the new object has a non-null "time_stat" entry.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import org.json.JSONObject;

public final class TimeStatHolder {
    public JSONObject mTimeStat;

    /**
     * Re-parsing timeStat.toString() stores a separate copy; without "time_stat" the old value is
     * kept, while a parse failure or a null argument clears it.
     */
    public final void storeTimeStat(JSONObject timeStat) {
        try {
            JSONObject obj = new JSONObject(timeStat.toString());
            if (!obj.isNull("time_stat")) {
                this.mTimeStat = new JSONObject(timeStat.toString());
            }
        } catch (Exception e) {
            this.mTimeStat = null;
        }
    }

    public static final class Holder {
        private static final TimeStatHolder INSTANCE = new TimeStatHolder();

        public static TimeStatHolder getInstance() {
            return INSTANCE;
        }
    }
}
