/*
 * Keeps push statistics as per-day counters in one SharedPreferences file, each stored under its
 * key plus "_" and a day number. Callers add to a counter or to the alive time, and read one back
 * for today or an earlier day. clearDataExceptToday prunes the file down to today's values. A
 * single instance is shared through PushCoreHolder and Holder, and the remaining public methods
 * forward to these counters under other names.
 */
package com.uc.base.push;

import android.content.SharedPreferences;

import com.uc.base.system.context.AppContextHolder;
import com.uc.model.SharedPrefsWrapper;
import com.uc.util.base.log.Log;

public final class PushCore extends SharedPrefsWrapper {
    private SharedPreferences prefs = null;

    public static final class PushCoreHolder {
        public static PushCore instance = new PushCore();
    }

    /** The same instance under the name the handlers use. */
    public static final class Holder {
        public static final PushCore INSTANCE = PushCoreHolder.instance;
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        // Opened lazily on first use; mode 4 is Context.MODE_MULTI_PROCESS.
        if (this.prefs == null) {
            this.prefs = AppContextHolder.getApplicationContext().getSharedPreferences("612673655043A5F69323EF308FC0B5CC", 4);
        }
        return this.prefs;
    }

    // key suffixed with the day number, shifted by dayOffset
    private static String buildDailyKey(String key, int dayOffset) {
        if (key != null) {
            key = key + "_" + (System.currentTimeMillis() / 86400000 + ((long) dayOffset));
        }
        return key;
    }

    /**
     * Adds count to the current day's stored value, starting from 0 when the key is absent.
     */
    public final void addDailyCount(String key, int dayOffset, int count) {
        String buildDailyKey = buildDailyKey(key, 0);
        setIntValue(buildDailyKey, getIntValue(buildDailyKey, 0) + count);
    }

    /**
     * Reads the counter for today plus dayOffset, for example -1 for yesterday; returns 0 when
     * that key was never written.
     */
    final int getDailyCount(String key, int dayOffset) {
        return getIntValue(buildDailyKey(key, dayOffset), 0);
    }

    /**
     * Adds to the current day's alive time rather than replacing it.
     */
    public final void recordAliveTime(long aliveTime) {
        Log.d("PushCoreStatusSetting", "recordAliveTime: " + aliveTime);
        String buildDailyKey = buildDailyKey("EAE273456D4BAB0977254FC08DDE91B2", 0);
        setLongValue(buildDailyKey, aliveTime + getLongValue(buildDailyKey, 0));
    }

    public final long getAliveTime(int dayOffset) {
        return getLongValue(buildDailyKey("EAE273456D4BAB0977254FC08DDE91B2", dayOffset), 0);
    }

    public final void addPendingCount(int count) {
        addDailyCount("8E0ED9F3F8C23870DE712C209F80375E", 0, count);
    }

    public final void addRetryCount(int count) {
        addDailyCount("C265DB48C0043CD6861193BB916645C9", 0, count);
    }

    public final void addFailureCount(int count) {
        addDailyCount("0B30451D7A772C3AA299CDF5E282D18C", 0, count);
    }

    /**
     * Keeps only today's nine counters and the alive time. All of them are read first, then the
     * whole file is cleared, which also drops other days and any other key stored here. The values
     * are then written back under today's keys. Reading after the clear would write back zeros.
     * Counters that were 0 are rewritten as 0.
     */
    public final void clearDataExceptToday() {
        Log.d("PushCoreStatusSetting", "clearDataExceptToday");
        int receiveCount = getDailyCount("02FF2D83F17F611D9CFF53622F595B83", 0);
        int showCount = getDailyCount("3FB99AE58708BC943457F2F837041D26", 0);
        int clickCount = getDailyCount("41FD0FAB8626492EAEF34D17053E5E20", 0);
        int deleteCount = getDailyCount("26BC2058A6DE428E764D647EDE9DAA4C", 0);
        int launchCount = getDailyCount("AD1C62BA89B5BDB435D0836874FC77E8", 0);
        long aliveTime = getAliveTime(0);
        int alarmTriggerCount = getDailyCount("A5F79E33687823E9081DDF1789E2CB1E", 0);
        int pendingCount = getDailyCount("8E0ED9F3F8C23870DE712C209F80375E", 0);
        int retryCount = getDailyCount("C265DB48C0043CD6861193BB916645C9", 0);
        int failureCount = getDailyCount("0B30451D7A772C3AA299CDF5E282D18C", 0);
        SharedPreferences.Editor clear = getSharedPreferences().edit().clear();
        if (clear != null) {
            // commit applies the clear before the saved values are added back below.
            clear.commit();
        }
        Log.d("PushCoreStatusSetting", "recordMsgReceive: " + receiveCount);
        addDailyCount("02FF2D83F17F611D9CFF53622F595B83", 0, receiveCount);
        Log.d("PushCoreStatusSetting", "recordPushShow: " + showCount);
        addDailyCount("3FB99AE58708BC943457F2F837041D26", 0, showCount);
        Log.d("PushCoreStatusSetting", "recordPushClick: " + clickCount);
        addDailyCount("41FD0FAB8626492EAEF34D17053E5E20", 0, clickCount);
        Log.d("PushCoreStatusSetting", "recordPushDelete: " + deleteCount);
        addDailyCount("26BC2058A6DE428E764D647EDE9DAA4C", 0, deleteCount);
        Log.d("PushCoreStatusSetting", "recordLaunch: " + launchCount);
        addDailyCount("AD1C62BA89B5BDB435D0836874FC77E8", 0, launchCount);
        recordAliveTime(aliveTime);
        Log.d("PushCoreStatusSetting", "recordAlarmTriggerOnline: " + alarmTriggerCount);
        addDailyCount("A5F79E33687823E9081DDF1789E2CB1E", 0, alarmTriggerCount);
        addPendingCount(pendingCount);
        addRetryCount(retryCount);
        addFailureCount(failureCount);
        Log.d("PushCoreStatusSetting", "After clearDataExceptToday: " + getSharedPreferences().getAll());
    }

    /** The counters under the names the push handlers and stats read and write them. */
    public final int getCount(String key, int dayOffset) {
        return getDailyCount(key, dayOffset);
    }

    public final long getTime(int dayOffset) {
        return getAliveTime(dayOffset);
    }

    public final void recordCount(String key, int dayOffset, int count) {
        addDailyCount(key, dayOffset, count);
    }

    public final void addCount(String key, int dayOffset, int count) {
        addDailyCount(key, dayOffset, count);
    }

    /**
     * Adds to the counter rather than overwriting it, the same as addCount.
     */
    public final void setStatus(String key, int dayOffset, int count) {
        addDailyCount(key, dayOffset, count);
    }

    public final void resetStatCounters() {
        clearDataExceptToday();
    }

    /** Wake-ups of the push process: pipe (t_pipe_revive), fifo (t_fifo_revive), account sync. */
    public final void wakeFromPipe(int count) {
        // Counted in the retry counter, so it shares one daily value with addRetryCount.
        addRetryCount(count);
    }

    public final void wakeFromFifo(int count) {
        // Counted in the failure counter, shared with addFailureCount.
        addFailureCount(count);
    }

    public final void recordSyncWakeup(int count) {
        // Counted in the pending counter, shared with addPendingCount.
        addPendingCount(count);
    }
}
