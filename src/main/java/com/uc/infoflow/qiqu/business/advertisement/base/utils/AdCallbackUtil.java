/*
 * Delivers ad load results to an IAdContentListener on the UI thread. Each result is wrapped in a
 * small Runnable, AdSuccessTask or AdErrorTask, and handed to runOnUiThread.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import android.os.Looper;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.util.base.thread.ThreadManager;

public final class AdCallbackUtil {
    /**
     * When already on the main looper the task runs inline, so the listener is called before this
     * method returns; from any other thread it is posted to the UI thread and runs later.
     */
    public static void runOnUiThread(Runnable runnable, boolean z, boolean z2) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.post(ThreadManager.THREAD_UI, runnable);
        } else {
            runnable.run();
        }
    }

    public static void notifyAdLoadSuccess(IAdContentListener listener, String adId, AdItem adItem) {
        // A null listener drops the result, and no task is created.
        if (listener != null) {
            runOnUiThread(new AdSuccessTask(adItem, adId, listener), false, false);
        }
    }

    public static void notifyAdError(IAdContentListener listener, String adId, AdError adError) {
        if (listener != null) {
            runOnUiThread(new AdErrorTask(listener, adId, adError), false, false);
        }
    }
}
