/*
 * Receives aid events for AliIdInitTask. On event 1001 it puts the new aid into the shared
 * one-slot holder and posts an AidUpdateTask that reads the holder back. Every other event code is
 * ignored.
 */
package com.uc.business.startup;

import com.uc.util.base.thread.ThreadManager;
import com.ut.device.AidCallback;

final class AidEventCallback implements AidCallback {
    final String[] aidHolder;
    final AliIdInitTask initTask;

    AidEventCallback(AliIdInitTask aliIdInitTask, String[] aidHolder) {
        this.initTask = aliIdInitTask;
        this.aidHolder = aidHolder;
    }

    @Override
    public final void onAidEventChanged(int eventCode, String aid) {
        if (eventCode == 1001) {
            this.aidHolder[0] = aid;
            ThreadManager.post(2, new AidUpdateTask(this));
        }
    }
}
