package com.uc.infoflow.qiqu.business.novel.util;

import android.os.Environment;

import com.uc.util.base.log.DebugLogger;
import com.uc.util.base.log.Log;

@SuppressWarnings("unused")
public final class NovelLog {
    private static boolean logEnabled = false;
    static byte[] mLock = new byte[0];
    static DebugLogger mLogger = null;
    private static Runnable flushTask = null;

    public static void sdLogD(String tag, String msg) {
        if (logEnabled) {
            final int tagLen = null == tag ? 0 : tag.length();
            final int msgLen = null == msg ? 0 : msg.length();
            Log.d(tag, msg);
            synchronized (mLock) {
                if (null == mLogger) {
                    if (null == mLogger) {
                        mLogger = new DebugLogger();
                    }
                    if (null == flushTask) {
                        flushTask = new LogFlushTask();
                    }
                    final String sd = Environment.getExternalStorageDirectory().getPath() + "/UCNewsApp/";
                    mLogger.setLogPathAndFileName(sd, "ucm_novel.log");
                    mLogger.setMaxLinesForFlush(500);
                }
                mLogger.writeLog(msg);
            }
        }
    }

    public static void commit() {
        if (logEnabled) {
            BackgroundHandler.getInstance().removeCallbacks(flushTask);
            BackgroundHandler.getInstance().postDelayedTask(flushTask, 100);
        }
    }

}
