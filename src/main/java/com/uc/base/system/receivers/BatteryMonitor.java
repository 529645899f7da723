package com.uc.base.system.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.system.battery.BatteryInfo;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.util.base.thread.ThreadManager;

public final class BatteryMonitor {
    public SysBatteryReceiver receiver;
    public Context mContext;
    /**
     * Static, so every monitor and every dispatch share and overwrite this single object.
     */
    private static BatteryInfo batteryInfo = new BatteryInfo();

    public BatteryMonitor(Context context) {
        this.mContext = context;
        this.receiver = new SysBatteryReceiver(this);

        ThreadManager.post(0, null, new StickyBatteryLoader(this, context), new BatteryNotifier(this), true);
    }

    public static void dispatchBatteryIntent(Intent intent, boolean notify) {
        // Null intents and intents with any other action are ignored, and the previous values stay
        // as they were.
        if (intent != null && "android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // An absent extra falls back to 0 or false, and technology becomes null when it is
            // missing.
            batteryInfo.health = extras.getInt("health", 0);
            batteryInfo.present = extras.getBoolean("present", false);
            batteryInfo.level = extras.getInt("level", 0);
            batteryInfo.scale = extras.getInt("scale", 0);
            batteryInfo.plugged = extras.getInt("plugged", 0);
            batteryInfo.voltage = extras.getInt("voltage", 0);
            batteryInfo.temperature = extras.getInt("temperature", 0);
            batteryInfo.technology = extras.getString("technology");
            batteryInfo.status = extras.getInt("status", 0);
            if (notify) {
                notifyBatteryInfo();
            }
        }
    }

    static void notifyBatteryInfo() {
        NotificationCenter center = NotificationCenter.getInstance();
        NotificationCenter.getInstance();
        NotificationEvent e = NotificationCenter.obtainEvent(NotificationIds.BATTERY_STATE_CHANGE, batteryInfo);
        center.notify(e);
    }

    /**
     * Returns the shared instance, whose fields are overwritten in place on each accepted
     * dispatch.
     */
    public static BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }
}
