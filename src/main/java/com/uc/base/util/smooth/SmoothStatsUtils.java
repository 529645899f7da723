/*
 * Collects performance records in static text buffers and flushes them when uploadStats is called.
 * FPS and consume records are appended as "#key=value," by the add methods, and the looper buffers
 * are filled by callers through their getters. uploadStats passes each non-empty buffer to
 * saveStats under its own key and then empties it. startExit and endExit time an interval and
 * persist it through DeviceStore, and the next upload that has consume data appends it as one more
 * record.
 */
package com.uc.base.util.smooth;

import android.text.TextUtils;

import com.uc.model.DeviceStore;

public class SmoothStatsUtils {
    public static final String SHELL_STATS_KEY_FPS = "ShellSmoothFps";
    public static final String SHELL_STATS_KEY_CONSUME = "ShellSmoothConsume";
    public static final String SHELL_STATS_KEY_LOOPER = "ShellSmoothLooper";
    public static final String SHELL_STATS_KEY_LOOPER_MSG = "ShellSmoothLooperMsg";
    private static final char SHELL_STATS_SEPERATOR_4_RECORD = ',';
    private static final char SHELL_STATS_EQUAL_SYNTAX = '=';
    
    public static final long SPENT_TIME_THRESHOLD = 2000;
    private static final boolean DEBUG = false;
    private static final String TAG = "Smooth";
    
    /**
     * Created lazily on first record; holds "#key=value," entries until uploadStats empties it.
     */
    private static StringBuilder sFpsStringBuilder;
    private static StringBuilder sConsumeStringBuilder;
    /**
     * Start timestamp from startExit; 0 means no measurement is pending.
     */
    private static long sExitTime = 0;
    private static StringBuilder sLooperStringBuilder;
    private static StringBuilder sLooperMsgLogBuilder;
    
    /**
     * Blank keys and zero values are skipped, but negative values are kept; for example, key
     * "home" with 58 appends "#home=58,".
     */
    static void addFpsStats(String key, int value) {
        if (key == null || key.trim().length() == 0) {
            return;
        }
        if (value == 0) {
            return;
        }
        
        if (sFpsStringBuilder == null) {
            sFpsStringBuilder = new StringBuilder();
        }
        sFpsStringBuilder.append("#");
        sFpsStringBuilder.append(key);
        sFpsStringBuilder.append(SHELL_STATS_EQUAL_SYNTAX);
        sFpsStringBuilder.append(value);
        sFpsStringBuilder.append(SHELL_STATS_SEPERATOR_4_RECORD);
    }
    
    /**
     * Zero times are kept and negative ones dropped; for example, key "load" with 120 appends
     * "#load=120,".
     */
    static void addConsumeStats(String key, long time) {
        if (key == null || key.trim().length() == 0) {
            return;
        }
        if (time < 0) {
            return;
        }
        
        if (sConsumeStringBuilder == null) {
            sConsumeStringBuilder = new StringBuilder();
        }
        sConsumeStringBuilder.append("#");
        sConsumeStringBuilder.append(key);
        sConsumeStringBuilder.append(SHELL_STATS_EQUAL_SYNTAX);
        sConsumeStringBuilder.append(time);
        sConsumeStringBuilder.append(SHELL_STATS_SEPERATOR_4_RECORD);
    }
    
    /**
     * The message is written only when SD-card output is enabled; otherwise it is dropped, while
     * the caller still clears its buffer.
     */
    private static void saveStats(String statsTag, String fpsMessage) {
        if (SmoothSwitch.isEnableOutputSmoothLog2SDCard()) {
            SmoothBenchmarkUtils.write(statsTag, fpsMessage);
        }
    }
    
    public static void uploadStats() {
        // When stats are off, only the consume buffer is cleared; the FPS and looper buffers keep
        // their content until a later upload with stats on.
        if (!SmoothSwitch.isEnableSmoothStats()) {
            if (sConsumeStringBuilder != null && sConsumeStringBuilder.length() > 0) {
                sConsumeStringBuilder.delete(0, sConsumeStringBuilder.length());
            }
            return;
        }
        if (sFpsStringBuilder != null && sFpsStringBuilder.length() > 0) {
            saveStats(SHELL_STATS_KEY_FPS, sFpsStringBuilder.toString());
            sFpsStringBuilder.delete(0, sFpsStringBuilder.length());
        }
        
        if (sConsumeStringBuilder != null && sConsumeStringBuilder.length() > 0) {
            
            // Reads the exit duration stored by endExit; a value above 0 means an exit was
            // measured since the last reset.
            long exitTime = DeviceStore.getLongValueDefault("8e7281a06781c383d5cebbf61f6650fc");
            if (exitTime > 0) {
                sConsumeStringBuilder.append("#" + "c60=" + exitTime + ",d=0,w=0");
            }
            saveStats(SHELL_STATS_KEY_CONSUME, sConsumeStringBuilder.toString());
            
            // Resets the stored duration so the same exit time is not appended twice; this only
            // happens when the consume buffer had data.
            DeviceStore.setLongValue("8e7281a06781c383d5cebbf61f6650fc", 0);
            sConsumeStringBuilder.delete(0, sConsumeStringBuilder.length());
        }
        
        if (sLooperStringBuilder != null && sLooperStringBuilder.length() > 0) {
            saveStats(SHELL_STATS_KEY_LOOPER, sLooperStringBuilder.toString());
            sLooperStringBuilder.delete(0, sLooperStringBuilder.length());
        }
        
        if (sLooperMsgLogBuilder != null && sLooperMsgLogBuilder.length() > 0) {
            saveStats(SHELL_STATS_KEY_LOOPER_MSG, sLooperMsgLogBuilder.toString());
            sLooperMsgLogBuilder.delete(0, sLooperMsgLogBuilder.length());
        }
    }
    
    /**
     * Must be called before endExit, which measures from this timestamp.
     */
    public static void startExit() {
        sExitTime = System.currentTimeMillis();
    }
    
    public static void endExit() {
        // Without a prior startExit nothing is measured or stored.
        if (sExitTime == 0) return;
        
        // The field is reused to hold the duration; for example, a start of 1000 and an end of
        // 1350 give 350 ms.
        sExitTime = System.currentTimeMillis() - sExitTime;
        
        try {
            // Storage failures are ignored, and the field is still reset below, so every
            // measurement needs a fresh startExit.
            DeviceStore.setLongValue("8e7281a06781c383d5cebbf61f6650fc", sExitTime);
        } catch (Throwable e) {
        
        }
        
        sExitTime = 0;
    }
    
    /**
     * Created lazily; callers append to it directly, and uploadStats flushes it under the looper
     * key.
     */
    static StringBuilder getLooperStringBuilder() {
        if (sLooperStringBuilder == null) {
            sLooperStringBuilder = new StringBuilder();
        }
        
        return sLooperStringBuilder;
    }
    
    static StringBuilder getLooperMsgBuilder() {
        if (sLooperMsgLogBuilder == null) {
            sLooperMsgLogBuilder = new StringBuilder();
        }
        
        return sLooperMsgLogBuilder;
    }
    
    public static void stats(String key, long time) {
        if (!SmoothSwitch.isEnableSmoothStats()) {
            return;
        }
        
        if (sConsumeStringBuilder == null) {
            sConsumeStringBuilder = new StringBuilder();
        }
    }
    
    /**
     * Appends "#key=value,d=0,w=0" with no trailing comma, so key "a" with "1" gives
     * "#a=1,d=0,w=0".
     */
    public static void stats(String key, String value) {
        if (SmoothSwitch.isEnableSmoothStats()) {
            if (sConsumeStringBuilder == null) {
                sConsumeStringBuilder = new StringBuilder();
            }
            if (sConsumeStringBuilder != null) {
                sConsumeStringBuilder.append("#" + key + "=" + value + ",d=0,w=0");
            }
        }
    }
    
    public static void statsInReleaseVersion(String key, String value) {
        if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) {
            
        }
    }
}
