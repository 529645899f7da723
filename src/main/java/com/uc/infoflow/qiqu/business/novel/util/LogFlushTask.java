package com.uc.infoflow.qiqu.business.novel.util;

import android.os.Environment;

import com.uc.base.util.assistant.ExceptionHandler;

final class LogFlushTask implements Runnable {
    @Override
    public final void run() {
        synchronized (NovelLog.mLock) {
            try {
                final String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    NovelLog.mLogger.flush();
                }
            } catch (Exception ex) {
                ExceptionHandler.processFatalException(ex);
            }
        }
    }
}
