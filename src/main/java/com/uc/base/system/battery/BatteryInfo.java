package com.uc.base.system.battery;

/**
 * The battery state from the last BATTERY_CHANGED broadcast (the platform's extras).
 */
public final class BatteryInfo {
    public int health;
    public boolean present;
    public int level;
    public int scale;
    public int plugged;
    public int voltage;
    public int temperature;
    public String technology;
    public int status;

    /** Charge in percent, or -1 while the scale is unknown. */
    public int getPercent() {
        return scale > 0 ? level * 100 / scale : -1;
    }

    public boolean isCharging() {
        return plugged != 0;
    }
}
