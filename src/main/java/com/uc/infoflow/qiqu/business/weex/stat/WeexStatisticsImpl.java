/*
 * Implements the WeexStatistics hooks by tagging each report with the current app name and
 * forwarding it. Counters and generic events go to WaStatistics, durations go to WaEntry as
 * "performance" events, and exceptions go to ExceptionReporter. Timed durations pair
 * statDurationBegin and statDurationEnd through a concurrent map of start times keyed by app name
 * and key.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.weex.WeexStatistics;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEventBuilder;

import java.util.concurrent.ConcurrentHashMap;

public final class WeexStatisticsImpl implements WeexStatistics {
    public WeexStatisticsImpl() {
        // Field initializers run before this body, so the reporter starts with the name "Default".
        mExceptionReporter = new ExceptionReporter(mAppName);
    }
    public String mAppName = "Default";
    private ConcurrentHashMap mDurationStarts = new ConcurrentHashMap();
    public ExceptionReporter mExceptionReporter;
    /**
     * Each duration event carries the app id, the key as action, the time in ms and a "preload"
     * flag of "1" or "0" from WaStatistics.mPreload.
     */
    private static void reportDuration(String appName, String key, long duration) {
        new StringBuilder("statDuration, app: ").append(appName).append(", key: ").append(key)
                .append(", duration: ").append(String.valueOf(duration));

        WaStatistics stats = WaStatistics.getInstance();
        WaEntry.recordStat("stark", new WaEventBuilder().put("ev_ct", "performance").
                put("ev_ac", key).put("app_id", appName).put("weex_time", String.valueOf(duration)).
                put("preload", stats.mPreload ? "1" : "0").build(), new String[0]);
    }

    /**
     * Returns an empty string when either part is null, which statDurationEnd treats as no match.
     */
    private static String buildKey(String appName, String key) {
        return (appName != null && key != null) ? (appName + "_" + key) : "";
    }
    @Override
    public void setAppName(String appName) {
        // A null name is ignored and the previous one is kept.
        if (appName != null) {
            this.mAppName = appName;
        }
    }
    @Override
    public void statCounter(String key) {
        WaStatistics.getInstance().sendBizCounter(this.mAppName, key);
    }

    @Override
    public void statDuration(String key, long duration) {
        reportDuration(this.mAppName, key, duration);
    }

    @Override
    public void statDurationBegin(String key) {
        String appName = this.mAppName;
        // The key includes the app name, so changing the name between begin and end loses the
        // match; a second begin with the same key overwrites the first start time.
        String cKey = buildKey(appName, key);
        mDurationStarts.put(cKey, SystemClock.uptimeMillis());
    }

    /**
     * Example: begin at 1,000 ms and end at 1,250 ms reports and returns 250. Without a matching
     * begin it returns -1. A duration of 0 is returned but not reported, and the entry is removed
     * in both of these cases.
     */
    @Override
    public long statDurationEnd(String key) {
        long duration = -1L;
        String appName = this.mAppName;
        String cKey = buildKey(appName, key);
        if (!TextUtils.isEmpty(cKey) && mDurationStarts.containsKey(cKey)) {
            long bval = ((Long)mDurationStarts.get(cKey)).longValue();
            duration = SystemClock.uptimeMillis() - bval;
            if (duration > 0) {
                reportDuration(appName, key, duration);
            }
            mDurationStarts.remove(cKey);
        }
        return duration;
    }

    @Override
    public void statCommon(String msg) {
        StatEvent event = new StatEvent(msg);
        WaStatistics.getInstance().sendEvent(event.realTime, event.category, event.eventCategory,
                event.eventAction, event.keyValues);
    }

    @Override
    public void statReset() {
        // Pending begins are discarded, so a later statDurationEnd for them returns -1.
        mDurationStarts.clear();
    }

    @Override
    public void statException(String moduleId, String errCode, String msg) {
        // Empty error codes or messages are not reported. The reporter was built with the default
        // name, so the current one is copied in first, and null extra info leaves the bundle
        // fields empty.
        if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(msg)) {
            this.mExceptionReporter.mAppName = this.mAppName;
            this.mExceptionReporter.handleException(moduleId, errCode, msg, null);
        }
    }
}
