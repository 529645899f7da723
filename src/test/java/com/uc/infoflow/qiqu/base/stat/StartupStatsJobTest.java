package com.uc.infoflow.qiqu.base.stat;

import static org.junit.Assert.assertTrue;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.StatsServer;
import com.wa.base.wa.WaEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App stats: the stats the app records at startup idle through its stat helpers
 * (WaStatTracker's switch state, the setting state) are kept by the stats SDK that the
 * application installs (InfoFlowWaApplication) and reach the stats server on the next flush and
 * upload.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupStatsJobTest {

    @Test
    public void startupStatsReachTheStatsServer() throws Exception {
        StatsServer server = new StatsServer().start();
        RunningApp.serverAddresses("StatAddr1=" + server.url());
        RunningApp app = RunningApp.start();
        try {
            app.idle();
            WaEntry.flushAll();
            WaEntry.handleEvent(1, 1, (Object[]) null);

            List<String> lines = server.lines();
            assertTrue(lines.toString(), has(lines, "ct=status", "ev_ac=switch_st"));
            assertTrue(lines.toString(), has(lines, "ct=status", "ev_ac=setting_st"));
        } finally {
            app.stop();
            server.stop();
        }
    }

    private static boolean has(List<String> lines, String... parts) {
        for (String line : lines) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
