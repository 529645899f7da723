/*
 * Ranks the device as performance level 1, 2 or 3 from total memory, screen width, max CPU
 * frequency and core count; the level is computed on the first query and cached in a static field
 * where -1 means not yet computed.
 */
package com.uc.infoflow.qiqu.channel.util;

import com.uc.base.util.device.HardwareUtil;

public final class DeviceLevel {
    private static int performanceLevel = -1;

    public static boolean isLowEndDevice() {
        // Both queries give true only at level 1, the lowest level computeLevel can set.
        return computeLevel() <= 1;
    }

    public static boolean isLowMemoryDevice() {
        return computeLevel() <= 1;
    }

    private static int computeLevel() {
        if (performanceLevel == -1) {
            if (HardwareUtil.getTotalMemory() < 1048576) {
                performanceLevel = 1;
            } else if (HardwareUtil.screenWidth >= 1080 && HardwareUtil.getMaxCpuFrequence() < 1500000.0d && HardwareUtil.getTotalMemory() < 2097152) {
                performanceLevel = 1;
            } else if (HardwareUtil.getTotalMemory() >= 2097152 && HardwareUtil.getMaxCpuFrequence() > 1500000.0d && HardwareUtil.getCpuCoreCount() >= 4) {
                performanceLevel = 3;
            } else {
                performanceLevel = 2;
            }
        }
        return performanceLevel;
    }
}
