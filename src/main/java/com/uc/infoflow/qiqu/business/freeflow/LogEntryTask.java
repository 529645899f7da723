/*
 * Formats one buffered log line and makes sure a flush is pending.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.util.base.thread.ThreadManager;

import java.util.Date;

final class LogEntryTask implements Runnable {
    final String message;
    final String tag;

    LogEntryTask(String str, String str2) {
        this.tag = str;
        this.message = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each line takes the form "<time> [tag] : message".
        FreeFlowLogger.logBuffer.add(FreeFlowLogger.logTimeFormat.format(new Date()) + " [" + this.tag + "] : " + this.message);
        // Only the first entry after a flush schedules the next flush, 30 seconds later, so all
        // entries in that window go into one file.
        if (!FreeFlowLogger.logFlushScheduled) {
            FreeFlowLogger.logFlushScheduled = true;
            ThreadManager.postDelayed(ThreadManager.THREAD_BACKGROUND, FreeFlowLogger.flushTask, 30000L);
        }
    }
}
