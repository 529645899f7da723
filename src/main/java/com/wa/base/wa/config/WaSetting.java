/*
 * Gives access to three SharedPreferences files and to in-memory tuning values. getSetting maps a
 * known file name to an ISetting whose writes either commit synchronously (CommitSetting) or go
 * through PrefsApplier (ApplySetting). The static methods for the quota and the four long values
 * work directly on the AA_UCWA_REF file, and the named wrappers near the end map upload times and
 * failure counters onto them. The remaining static fields are defaults held only in memory.
 */
package com.wa.base.wa.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.prefs.PrefsApplier;

public final class WaSetting {

    //shared preference names
    private static final String AA_UCWA_REF = "4758eab57875cdf40fe7d21ca8afb18d";
    private static final String AA_UCWA_SETTING = "9d3c35ea6d0c139d63ecc5a397bbec5b";
    private static final String AA_UCSTAT_SETTING = "ffc1d42b1ca5e3db2657d00b91997f6a";

    //keys in the AA_UCWA_REF shared preferences
    private static final String AA_KEY_QUOTA = "122C3B23421B8462733328528B7C8131";
    private static final String AA_KEY_TIME = "9887a472042261e3a03a02f200b8d530";

    private static final String AA_KEY_LONGB = "3289F7C32C627DCE82E4B48F5A963DEA";
    private static final String AA_KEY_LONGC = "dea365a5ea6d1a73bc72e356ae0e8d4e";
    private static final String AA_KEY_LONGD = "c99112ffb90c118d52f8c65d4352dcf7";

    /**
     * get a instance of setting
     *
     * @param preferencesName, shareparference.xml name, 
     *                                            AA_UCWA_REF and AA_UCWA_SETTING return a setting that commits,
     *                                            AA_UCSTAT_SETTING returns a setting that applies, others return null
     * @return null if the name is unknown
     */
    public static ISetting getSetting(String preferencesName) {
        SharedPreferences sp = null;
        // The outer test admits only the two commit-backed names, so one of the two inner branches
        // always sets sp.
        if (AA_UCWA_REF.equals(preferencesName) || AA_UCWA_SETTING.equals(preferencesName)) {
            if (AA_UCWA_REF.equals(preferencesName)) {
                sp = getPreferences();
            } else if (AA_UCWA_SETTING.equals(preferencesName)) {
                sp = AppHolder.getContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            }
            // Both names get synchronous commit() writes. AA_UCWA_REF is opened with
            // MODE_MULTI_PROCESS and AA_UCWA_SETTING with MODE_PRIVATE.
            return new CommitSetting(sp);
        } else if (AA_UCSTAT_SETTING.equals(preferencesName)) {
            sp = AppHolder.getContext().getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
            return new ApplySetting(sp);
        }
        // Any other name, including null, gives null, so callers must check the result before
        // using it.
        return null;
    }

    private static SharedPreferences getPreferences() {
        // Opened on every call with MODE_MULTI_PROCESS, under which Android reloads the file when
        // another process has changed it, so values written elsewhere can be seen.
        return AppHolder.getContext().getSharedPreferences(AA_UCWA_REF, Context.MODE_MULTI_PROCESS);
    }

    public static final long getQuota() {
        return getPreferences().getLong(AA_KEY_QUOTA, 0x19000); //102400
    }

    public static final void setQuota(long value) {
        // Each setter builds its own editor and commits at once, blocking until the write ends;
        // two setters in a row are two separate writes, not one atomic change.
        getPreferences().edit().putLong(AA_KEY_QUOTA, value).commit();
    }

    public static final long getLongA() {
        return getPreferences().getLong(AA_KEY_TIME, 0);
    }

    public static final void setLongA(long value) {
        getPreferences().edit().putLong(AA_KEY_TIME, value).commit();
    }

    public static final long getLongB() {
        return getPreferences().getLong(AA_KEY_LONGB, 0);
    }

    public static final void setLongB(long value) {
        getPreferences().edit().putLong(AA_KEY_LONGB, value).commit();
    }

    public static final long getLongC() {
        return getPreferences().getLong(AA_KEY_LONGC, 0);
    }

    public static final void setLongC(long value) {
        getPreferences().edit().putLong(AA_KEY_LONGC, value).commit();
    }

    public static final void removeLongC() {
        getPreferences().edit().remove(AA_KEY_LONGC).commit();
    }

    public static final long getLongD() {
        return getPreferences().getLong(AA_KEY_LONGD, 0);
    }

    public static final void setLongD(long value) {
        getPreferences().edit().putLong(AA_KEY_LONGD, value).commit();
    }

    public static final void removeLongD() {
        getPreferences().edit().remove(AA_KEY_LONGD).commit();
    }

    private static final class CommitSetting implements ISetting {

        private CommitSetting(SharedPreferences sp) {
            preferences = sp;
        }

        public final SharedPreferences spInstance() {
            return preferences;
        }

        public final String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public final void setString(String key, String value) {
            // A null key is ignored and a null value removes the key. setBoolean and setLong pass
            // their key to the editor without such a check.
            if (key != null) {
                if (value == null) {
                    preferences.edit().remove(key).commit();
                } else {
                    preferences.edit().putString(key, value).commit();
                }
            }
        }

        public final boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public final void setBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).commit();
        }

        public final long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        public final void setLong(String key, long value) {
            preferences.edit().putLong(key, value).commit();
        }

        @Override
        public final void remove(String key) {
            preferences.edit().remove(key).commit();
        }

        private SharedPreferences preferences;
    }

    private static final class ApplySetting implements ISetting {
        private SharedPreferences preferences;
        private ApplySetting(SharedPreferences sp) {
            preferences = sp;
        }

        @Override
        public final SharedPreferences spInstance() {
            return preferences;
        }

        @Override
        public final String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        @Override
        public final void setString(String key, String value) {
            if (key != null) {
                if (value == null) {
                    // Writes hand the unfinished editor to PrefsApplier.applySharedPreference
                    // instead of committing here; setString handles null keys and values the same
                    // way as CommitSetting.
                    PrefsApplier.applySharedPreference(preferences.edit().remove(key));
                } else {
                    PrefsApplier.applySharedPreference(preferences.edit().putString(key, value));
                }
            }
        }

        @Override
        public final boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        @Override
        public final void setBoolean(String key, boolean value) {
            PrefsApplier.applySharedPreference(preferences.edit().putBoolean(key, value));
        }

        @Override
        public final long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        @Override
        public final void setLong(String key, long value) {
            PrefsApplier.applySharedPreference(preferences.edit().putLong(key, value));
        }

        @Override
        public final void remove(String key) {
            PrefsApplier.applySharedPreference(preferences.edit().remove(key));
        }
    }

    /**
     * Common access for both wrappers; spInstance exposes the wrapped preferences for any call the
     * interface lacks.
     */
    public interface ISetting {
        SharedPreferences spInstance();

        String getString(String key, String defValue);

        void setString(String key, String value);

        boolean getBoolean(String key, boolean defValue);

        void setBoolean(String key, boolean value);

        long getLong(String key, long defValue);

        void setLong(String key, long value);

        void remove(String key);

    }

    /**
     * These package-private statics have fixed defaults and are never stored in preferences, so
     * any change made through the setters lasts only while the process runs.
     */
    static int maxCount = 1000;

    static long interval = 70L;

    /**
     * 1048576 is 1024 × 1024, and cacheSize is ten times that.
     */
    static long sizeLimit = 1048576L;

    static long cacheSize = 10485760L;

    static int retryCount = 10;

    /**
     * 409600 is 400 × 1024.
     */
    static long chunkSize = 409600L;

    /**
     * Read as milliseconds, 300000 is 5 min, 900000 is 15 min, 15000 is 15 s and 345600000 is 4
     * days.
     */
    static long timeoutMs = 300000L;

    static long idleTimeoutMs = 900000L;

    static long pollIntervalMs = 15000L;

    static long expireAgeMs = 345600000L;

    static boolean debugMode = false;

    static int threadCount = 4;

    static boolean flagged = false;

    public static long getMaxCount() {
        return maxCount;
    }

    /**
     * Only maxCount and interval have setters in this class; the other values keep their defaults
     * unless code in the same package assigns them.
     */
    public static void setMaxCount(int maxCount) {
        WaSetting.maxCount = maxCount;
    }

    public static void setInterval(long mInterval) {
        interval = mInterval;
    }

    public static long getSizeLimit() {
        return sizeLimit;
    }

    public static long getCacheSize() {
        return cacheSize;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static long getChunkSize() {
        return chunkSize;
    }

    public static long getTimeout() {
        return timeoutMs;
    }

    public static long getIdleTimeout() { return idleTimeoutMs; }

    public static long getPollInterval() { return pollIntervalMs; }

    public static long getExpireAge() { return expireAgeMs; }

    public static int getThreadCount() {
        return threadCount;
    }

    public static void clearFlag(boolean b) {
        // The argument is not used; the call always clears the flag.
        flagged = false;
    }

    public static boolean isFlagged() {
        return flagged;
    }

    /** The stored times and counters under the names the uploader reads them by. */
    public static long getLastQuotaTime() {
        // Reads AA_KEY_TIME, giving 0 when it was never set. The wrappers below likewise map the
        // upload time to B, the fail count to C and the fail time to D, all defaulting to 0.
        return getLongA();
    }

    public static void setLastQuotaTime(long time) {
        setLongA(time);
    }

    public static long getLastUploadTime() {
        return getLongB();
    }

    public static void setLastUploadTime(long time) {
        setLongB(time);
    }

    public static long getFailCount() {
        return getLongC();
    }

    public static void setFailCount(long count) {
        setLongC(count);
    }

    public static void removeFailCount() {
        // Removing the key rather than writing 0 gives the same read value, 0, through the
        // getter's default.
        removeLongC();
    }

    public static long getFailTime() {
        return getLongD();
    }

    public static void setFailTime(long time) {
        setLongD(time);
    }

    public static void removeFailTime() {
        removeLongD();
    }

    /** The upload interval in ms (set in seconds through setInterval). */
    public static long getInterval() {
        // The default of 70 gives 70000; setInterval(30) would give 30000.
        return interval * 1000L;
    }
}
