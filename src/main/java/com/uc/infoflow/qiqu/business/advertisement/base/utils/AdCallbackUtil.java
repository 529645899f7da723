package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import android.os.Looper;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.util.base.thread.ThreadManager;

public final class AdCallbackUtil {
    /**
     * Runs inline on the main looper and posts to ThreadManager queue 2 from any other thread.
     * Neither boolean flag is read.
     */
    public static void runOnUiThread(Runnable runnable, boolean z, boolean z2) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.post(ThreadManager.THREAD_UI, runnable);
        } else {
            runnable.run();
        }
    }

    public static void notifyAdLoadSuccess(IAdContentListener iAdContentListener, String str, AdItem adItem) {
        // A null listener drops the notification without creating a task.
        if (iAdContentListener != null) {
            runOnUiThread(new AdSuccessTask(adItem, str, iAdContentListener), false, false);
        }
    }

    public static void notifyAdError(IAdContentListener iAdContentListener, String str, AdError adError) {
        if (iAdContentListener != null) {
            runOnUiThread(new AdErrorTask(iAdContentListener, str, adError), false, false);
        }
    }
}
