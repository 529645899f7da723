/*
 * Repeatedly asks PushSuspensionHandler to toggle its suspension view and picks the toggle by API
 * level. API 21–22 use the running package list, or the home-state check when that list is null or
 * empty. API 23 and up use the package-name check on Huawei brand devices and the home-state check
 * elsewhere. API 14–20 use the foreground-name check.
 */
package com.uc.base.push.handler;

import android.os.Build;

import com.uc.base.system.SystemUtil;
import com.uc.util.base.thread.ThreadManager;

final class SuspensionPollTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionPollTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    // Reschedules itself every two seconds until the handler is paused
    @Override
    public final void run() {
        // Once paused is set, the task neither checks nor reposts, so the loop ends until the task
        // is posted again.
        if (!this.handler.paused) {
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
                String[] runningPackages = SystemUtil.getRunningPackages();
                if (runningPackages == null || runningPackages.length == 0) {
                    PushSuspensionHandler.toggleByHomeState(this.handler);
                } else {
                    PushSuspensionHandler.toggleByTopPackages(this.handler, runningPackages);
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (Build.BRAND.equalsIgnoreCase("Huawei")) {
                    PushSuspensionHandler.toggleByPackageName(this.handler);
                } else {
                    PushSuspensionHandler.toggleByHomeState(this.handler);
                }
            } else if (Build.VERSION.SDK_INT < 14 || Build.VERSION.SDK_INT >= 21) {
                return;
            } else {
                PushSuspensionHandler.toggleByForegroundName(this.handler);
            }
            ThreadManager.postDelayed(0, this, 2000L);
        }
    }
}
