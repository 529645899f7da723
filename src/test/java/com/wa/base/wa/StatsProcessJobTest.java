package com.wa.base.wa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import com.uc.infoflow.qiqu.base.stat.RemoteStatService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.StatsServer;
import com.wa.base.wa.util.WaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stats process: when the user leaves the app, the main process starts the stats
 * process's RemoteStatService, which uploads the stats the app recorded to the stats server and
 * stops itself once the upload has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsProcessJobTest {

    @Test
    public void leavingTheAppStartsTheStatsServiceWhichUploadsAndStops() throws Exception {
        StatsServer server = new StatsServer().start();
        RunningApp.serverAddresses("StatAddr1=" + server.url());
        try {
            RunningApp app = RunningApp.start();
            app.idle();
            WaEntry.recordStat("push", new WaBodyBuilder().put("ev_ct", "message").put("ev_ac", "left_behind").build());
            app.activity.finish();
            app.stop();

            ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
            Intent started = null;
            Intent next;
            while (started == null && (next = shadowApp.getNextStartedService()) != null) {
                if (RemoteStatService.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
            assertTrue("leaving the app starts the stats service", started != null);

            // The app's flush at exit runs on the stats queue; a synchronous flush waits for it. The
            // service's own start-up loads the app's native library, which the host has not got, so
            // the test sends the start command alone.
            WaEntry.flushAll();
            RemoteStatService service = Robolectric.buildService(RemoteStatService.class, started)
                    .startCommand(0, 1).get();
            assertTrue(server.lines().toString(), hasLine(server, "ct=push", "ev_ac=left_behind"));
            assertTrue("the service stops when the upload ends", shadowOf(service).isStoppedBySelf());
        } finally {
            server.stop();
        }
    }

    @Test
    public void statsThatCouldNotBeWrittenAreWrittenAtTheNextFlush() throws Exception {
        StatsServer server = new StatsServer().start();
        RunningApp.serverAddresses("StatAddr1=" + server.url());
        try {
            RunningApp app = RunningApp.start();
            app.idle();
            // A file where the stats cache folder belongs makes the write fail, as a full storage does.
            File cache = new File(WaHelper.getCacheDir(1)).getParentFile();
            File aside = new File(cache.getPath() + "-aside");
            cache.getParentFile().mkdirs();
            assertTrue(!cache.exists() || cache.renameTo(aside));
            assertTrue(cache.createNewFile());
            WaEntry.recordStat("push", new WaBodyBuilder().put("ev_ct", "message").put("ev_ac", "written_later").build());
            WaEntry.flushAll();
            assertTrue(cache.delete() && (!aside.exists() || aside.renameTo(cache)));

            WaEntry.flushAll();
            Robolectric.buildService(RemoteStatService.class, new Intent(RuntimeEnvironment.getApplication(), RemoteStatService.class))
                    .startCommand(0, 1);
            assertTrue(server.lines().toString(), hasLine(server, "ct=push", "ev_ac=written_later"));
            app.stop();
        } finally {
            server.stop();
        }
    }

    private static boolean hasLine(StatsServer server, String... parts) {
        for (String line : server.lines()) {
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
