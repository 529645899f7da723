/*
 * Sends frame-rate and jank measurements as analytics events through WaEntry.recordStat, with each
 * raw value reduced to an interval label. Every event also carries the device brand and model, SDK
 * level, a free-memory ratio bucket and the low-end flag. For example, an fps of 42 is sent as
 * "(40.0,50.0]". Both methods send nothing when smoothness stats are off or the value is not
 * positive.
 */
package com.uc.base.util.smooth;

import android.os.Build;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.channel.util.DeviceLevel;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEventBuilder;

public class SmoothWaStats {
    
    private static final String EV_AC_FPS = "fps";
    private static final String EV_CT_JANK_RATE = "jank";
    private static SmoothWaStats sInstance;
    private static String EV_DEVICE = "device";
    private static String EV_ROM_VERSION = "rom";
    private static String EV_FREE_MEM = "freemem";
    private static String EV_SCREEN = "screen";
    private static String EV_CPU_FREQ = "freq";
    private static String EV_MID_PERFORMANCE = "low_per";

    /**
     * Bounds must ascend; each bucket excludes its lower bound and includes its upper bound.
     */
    private static final float[] FPS_INTERVAL = new float[] {0, 15, 30, 40, 50, 60};
    private static final float[] MEM_INTERVAL = new float[] {0, 0.1f, 0.2f, 0.4f, 1f};
    private static final float[] JANK_INTERVAL = new float[] {0, 0.005f, 0.01f, 0.02f};

    private SmoothWaStats() {
        
    }

    public static SmoothWaStats getInstance() {
        if (sInstance == null) {
            sInstance = new SmoothWaStats();
        }
        return sInstance;
    }
    
    public void addFpsStats(String scene, int value) {
        if (SmoothSwitch.isEnableSmoothStats() && value > 0) {
            // FPS events also carry the screen size and max CPU frequency, whereas jank events use
            // the scene as ev_ac and omit both.
            WaEntry.recordStat("app", new WaEventBuilder().add("ev_ct", "pfmance").add("ev_ac", EV_AC_FPS).add(scene, getIntervalFromVal(value, FPS_INTERVAL))
                    .add(EV_DEVICE, Build.BRAND + " " + Build.MODEL)
                    .add(EV_ROM_VERSION, String.valueOf(Build.VERSION.SDK_INT))
                    .add(EV_FREE_MEM, getIntervalFromMem())
                    .add(EV_SCREEN, String.valueOf(HardwareUtil.getDeviceWidth() + "*" + HardwareUtil.getDeviceHeight()))
                    .add(EV_MID_PERFORMANCE, String.valueOf(DeviceLevel.isLowEndDevice()))
                    .add(EV_CPU_FREQ, String.valueOf(HardwareUtil.getMaxCpuFrequence())).build(), new String[0]);
        }

    }
    
    public void addJankStats(String scene, float value) {
        if (SmoothSwitch.isEnableSmoothStats() && !(value <= 0)) {
            WaEntry.recordStat("app", new WaEventBuilder().add("ev_ct", "jank").add("ev_ac", scene).add(scene, getIntervalFromVal(value, JANK_INTERVAL))
                    .add(EV_DEVICE, Build.BRAND + " " + Build.MODEL)
                    .add(EV_ROM_VERSION, String.valueOf(Build.VERSION.SDK_INT))
                    .add(EV_FREE_MEM, getIntervalFromMem())
                    .add(EV_MID_PERFORMANCE, String.valueOf(DeviceLevel.isLowEndDevice())).build(), new String[0]);
        }

    }
    
    /**
     * Values above the last bound give "(60.0+)" for FPS; a value of 15 gives "(0.0,15.0]"; values
     * at or below the first bound match no bucket and give an empty string.
     */
    private static String getIntervalFromVal(float value, float[] intervals) {
        String result = "";
        if (value > intervals[intervals.length - 1]) {
            result = "(" + intervals[intervals.length - 1] + "+)";
        } else {
            for (int i = 0; i < intervals.length - 1; i++) {
                if (value > intervals[i] && value <= intervals[i + 1]) {
                    result = "(" + intervals[i] + "," + intervals[i + 1] + "]";
                    break;
                }
            }
        }
        return result;
    }
    
    private static String getIntervalFromMem() {
        String result = "";
        // The ratio is available memory over total memory divided by 1024; for example, 300 over
        // 1000 gives 0.3, which falls in "(0.2,0.4]".
        long mem = SystemUtil.getAvailableMemory();
        long total = HardwareUtil.getTotalMemory() / 1024;
        // A zero reading for either value skips bucketing, and ratios above 1 match no bucket;
        // both cases give an empty string.
        if (mem != 0 && total != 0) {
            float f;
            for (int i = 0; i < MEM_INTERVAL.length - 1; i++) {
                if ((f = mem / (float) total) > MEM_INTERVAL[i] && f <= MEM_INTERVAL[i + 1]) {
                    result = "(" + MEM_INTERVAL[i] + "," + MEM_INTERVAL[i + 1] + "]";
                    break;
                }
            }
        }

        return result;
    }

}
