/*
 * Tracks process lifetime on each tick. A launch is counted once per process, and the alive time
 * since the previous tick is added. WA stats are flushed at most about once a minute. The
 * notification switch is reported, along with whether it changed since the last stored value. All
 * state lives in static fields, with Long.MIN_VALUE meaning not yet set, and the method is
 * synchronized so concurrent ticks do not interleave these updates.
 */
package com.uc.base.push;

import android.os.Process;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

public final class LifeCycleHelper {
    private static long launchNanos = Long.MIN_VALUE;
    private static long lastAliveNanos = Long.MIN_VALUE;
    private static long lastWaNanos = Long.MIN_VALUE;
    /**
     * Divisor that turns nanoTime differences into milliseconds.
     */
    private static long minIntervalNanos = 1000000;

    public static synchronized void onLifeCycleTick() {
        Log.d("PushCore", "LifeCycleHelper alive");
        Log.d("PushCore", "LifeCycleHelper onLaunch pid : " + Process.myPid());
        // launchNanos is set only here, so the launch count is added once per process lifetime.
        if (Long.MIN_VALUE == launchNanos) {
            Log.d("PushCore", "LifeCycleHelper onLaunch impl");
            Log.d("PushCoreStatusSetting", "recordLaunch: 1");
            PushCore.Holder.INSTANCE.addCount("AD1C62BA89B5BDB435D0836874FC77E8", 0, 1);
            launchNanos = System.nanoTime();
        }
        Log.d("PushCore", "LifeCycleHelper onAliveRefresh");
        long nanoTime = System.nanoTime();
        if (Long.MIN_VALUE == lastAliveNanos) {
            Log.d("PushCore", "LifeCycleHelper onAliveRefresh init");
            lastAliveNanos = nanoTime;
        } else {
            Log.d("PushCore", "LifeCycleHelper onAliveRefresh refresh");
            // Example: ticks 5,000,000,000 ns apart record 5000 ms of alive time. The first tick
            // only sets the baseline.
            PushCore.Holder.INSTANCE.recordAliveTime((nanoTime - lastAliveNanos) / minIntervalNanos);
            lastAliveNanos = nanoTime;
        }
        PushStatistics.reportCoreStatus();
        Log.d("PushCore", "LifeCycleHelper onWaHandle");
        nanoTime = System.nanoTime();
        // The first tick always flushes; later ticks flush only when more than 60000 ms have
        // passed since the last flush.
        if (lastWaNanos == Long.MIN_VALUE || (nanoTime - lastWaNanos) / minIntervalNanos > 60000) {
            Log.d("PushCore", "LifeCycleHelper onWaHandle impl");
            WaEntry.triggerFlushIfDue(2);
            WaEntry.triggerFlushIfDue(1);
            lastWaNanos = nanoTime;
        }
        PushStatistics.reportNotifySwitch(SystemUtil.isNotificationEnabled());
        if (SystemUtil.isNotificationCheckSupported(AppContextHolder.getApplicationContext())) {
            boolean notifyEnabled = SystemUtil.isNotificationEnabled();
            // The current state is used as the default, so the first read reports no change; the
            // new state is then stored for the next tick.
            boolean lastNotifyEnabled = PushParamModel.getBoolean(PushParamModel.Keys.PUSH_LAST_NOTIFICATION_OP, notifyEnabled);
            PushParamModel.putBoolean(PushParamModel.Keys.PUSH_LAST_NOTIFICATION_OP, notifyEnabled);
            if (notifyEnabled != lastNotifyEnabled) {
                PushStatistics.reportNotifyChanged(notifyEnabled);
            }
        }
    }
}
