/*
 * One single-thread scheduler holds at most one pending FinishListener task. onActivity cancels
 * the old task before scheduling a new one, the constructor starts the first, and the power
 * receiver cancels or restarts the task as battery broadcasts arrive.
 */
package com.uc.external.barcode.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the capture screen after five minutes without a scan while on battery; on external power
 * it stays open.
 */
final class InactivityTimer {
    /**
     * Counted in seconds to match TimeUnit.SECONDS below, so 300.
     */
    private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

    final Activity activity;
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    final BroadcastReceiver batteryReceiver = new PowerStatusReceiver();
    private ScheduledFuture<?> inactivityFuture;

    InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Restarts the countdown. */
    void onActivity() {
        cancel();
        // Once the executor is shut down, schedule would throw RejectedExecutionException, so the
        // countdown simply stays off.
        if (!executor.isShutdown()) {
            inactivityFuture = executor.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    void cancel() {
        if (inactivityFuture != null) {
            // Passing true interrupts the task if it has already begun running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    private final class PowerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A plugged value above 0 means external power.
                if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) {
                    cancel();
                } else {
                    // Each battery broadcast while unplugged restarts the full countdown, and a
                    // missing extra (-1) counts as unplugged.
                    onActivity();
                }
            }
        }
    }
}
