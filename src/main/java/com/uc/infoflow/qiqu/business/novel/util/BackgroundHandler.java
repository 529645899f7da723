package com.uc.infoflow.qiqu.business.novel.util;

import android.os.HandlerThread;

import com.uc.framework.NamedHandler;

public final class BackgroundHandler {
    private static BackgroundHandler INSTANCE = new BackgroundHandler();

    private HandlerThread mHandlerThread = null;
    private NamedHandler handler = null;

    private BackgroundHandler() {
    }

    public static BackgroundHandler getInstance() {
        return INSTANCE;
    }

    private synchronized void createBackgroundThread() {
        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread("novelmodelthread", 5);
            mHandlerThread.start();
            handler = new NamedHandler("NovelBackgroundHandler", mHandlerThread.getLooper());
        }
    }

    public final void postDelayedTask(Runnable r, long delayMillis) {
        createBackgroundThread();
        handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        createBackgroundThread();
        handler.removeCallbacks(r);
    }
}
