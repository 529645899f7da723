package com.uc.base.system.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards live battery broadcasts; the monitor passed in is kept but never read here.
 */
public class SysBatteryReceiver extends BroadcastReceiver {
    private BatteryMonitor monitor;

    public SysBatteryReceiver(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Live broadcasts always notify listeners.
        BatteryMonitor.dispatchBatteryIntent(intent, true);
    }
}
