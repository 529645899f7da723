/*
 * Debug logger that writes each entry to the system log at once and posts a timestamped copy to
 * the background thread. There LogEntryTask fills logBuffer and schedules flushTask once, and
 * LogFlushTask writes the buffer out and clears it.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class FreeFlowLogger {
    static List logBuffer = new ArrayList();
    /**
     * True while a flush is pending; cleared by LogFlushTask.
     */
    static boolean logFlushScheduled = false;
    static Runnable flushTask = new LogFlushTask();
    static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
    static SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");

    public static void log(String str, String str2) {
        Log.e(str, str2);
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new LogEntryTask(str, str2));
    }
}
