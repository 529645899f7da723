/*
 * Measures frames per second for a named reporter between a start call and a stop call, but only
 * while smooth stats are enabled; stop reads the result from the PA holder and hands it to both
 * stats recorders.
 */
package com.uc.base.util.smooth;

import android.view.View;

import com.uc.pa.PAHolder;

public class FpsCal {
    private static boolean needMonitor() {
        return SmoothSwitch.isEnableSmoothStats();
    }

    public static void startCalFPS(View view, String reporter) {
        if (needMonitor()) {
            PAHolder.getInstance().startCalFPS(reporter, view);
        }
    }

    /**
     * Must follow a startCalFPS with the same reporter string, since endCalFPS looks the
     * measurement up by that name.
     */
    public static void stopCalFPS(String reporter) {
        if (needMonitor()) {
            int fps = PAHolder.getInstance().endCalFPS(reporter);
            SmoothStatsUtils.addFpsStats(reporter, fps);
            SmoothWaStats.getInstance().addFpsStats(reporter, fps);
        }
    }
}
