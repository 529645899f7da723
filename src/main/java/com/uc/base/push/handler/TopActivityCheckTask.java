/*
 * Each time it runs, logs a debug line and then calls resume on the PushSuspensionHandler it was
 * built with.
 */
package com.uc.base.push.handler;

import com.uc.util.base.log.Log;

final class TopActivityCheckTask implements Runnable {
    final PushSuspensionHandler handler;

    TopActivityCheckTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        Log.d("PushSuspensionHandler", " checkTopActivityState ");
        this.handler.resume();
    }
}
