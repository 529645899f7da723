package com.uc.base.system.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uc.base.util.assistant.ExceptionHandler;

final class StickyBatteryLoader implements Runnable {
    final BatteryMonitor monitor;
    final Context context;

    StickyBatteryLoader(BatteryMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public final void run() {
        Intent batteryIntent = null;
        try {
            // A null receiver only returns the current sticky battery intent.
            batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        // If registration threw, batteryIntent is still null and dispatch leaves the info
        // unchanged.
        BatteryMonitor.dispatchBatteryIntent(batteryIntent, false);
    }
}
