package com.uc.base.system.receivers;

/**
 * Sends the stored battery state after the sticky load.
 */
final class BatteryNotifier implements Runnable {
    final BatteryMonitor monitor;

    BatteryNotifier(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        BatteryMonitor.notifyBatteryInfo();
    }
}
