/*
 * Writes buffered debug log lines to a new text file named after the flush time, then clears the
 * logger's pending flag.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.file.FileUtils;
import com.uc.framework.ui.widget.toast.ToastManager;

import java.io.File;
import java.util.Date;

final class LogFlushTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        if (FreeFlowLogger.logBuffer != null && !FreeFlowLogger.logBuffer.isEmpty()) {
            File file2 = new File("/sdcard/uctest_for_you/");
            if (!file2.exists()) {
                file2.mkdirs();
            }
            File file3 = new File(file2, FreeFlowLogger.fileTimeFormat.format(new Date()) + ".txt");
            try {
                FileUtils.writeTextFile(file3, FreeFlowLogger.logBuffer, true);
            } catch (Throwable th) {
                // A failed write only shows the exception text in a toast; the buffer is still
                // cleared below, so those lines are dropped.
                ToastManager.getInstance().showText(th.toString(), 1);
            }
            FreeFlowLogger.logBuffer.clear();
        }
        // Reset even when nothing was written, so the next entry schedules a new flush.
        FreeFlowLogger.logFlushScheduled = false;
    }
}
