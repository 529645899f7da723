/*
 * Wraps PaMonitor timing: startMonitor starts a timer for a type, and stopMonitor ends it and
 * records the elapsed time through addConsumeStats. Both do nothing unless the feature switch and
 * smoothness stats are on. The class also holds a static flag for whether a URL was clicked.
 */
package com.uc.base.util.smooth;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.pa.PaMonitor;

public class TimeCal {
    
    private static boolean mHasClickURL = false;
    
    public static void startMonitor(String type) {
        if (!needMonitor()) {
            return;
        }
        
        PaMonitor.getInstance().startCalTime(type);
    }
    
    public static void stopMonitor(String type) {
        if (!needMonitor()) {
            return;
        }
        
        // A negative result is dropped by addConsumeStats.
        long ret = PaMonitor.getInstance().endCalTime(type);
        
        SmoothStatsUtils.addConsumeStats(type, ret);
    }
    
    private static boolean needMonitor() {
        return FeatureSwitch.enabled && SmoothSwitch.isEnableSmoothStats();
    }
    
    public static boolean hasClickURL() {
        return mHasClickURL;
    }
    
    public static void setHasClickURL(boolean hasClickURL) {
        TimeCal.mHasClickURL = hasClickURL;
    }
}
