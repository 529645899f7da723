/*
 * Runs the stats SDK on its own, without the app, against a local StatsServer. setUp starts the
 * server, hands AppHolder a host whose every server URL is that server, and inits WaEntry. Each
 * test records stats with WaEntry.recordStat and pushes them out with flushAndUpload. It then
 * reads the server's received lines and checks them with hasLine.
 */
package com.wa.base.wa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.infoflow.qiqu.server.StatsServer;
import com.wa.base.wa.app.AppHolder;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Upload rules of the stats SDK (its job, from the app's start, is StatsProcessJobTest's): lines once
 * sent are not sent again; a category switched off by the server's config drops its events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsUploadTest {
    /**
     * A fresh server per test: started in setUp, stopped in tearDown.
     */
    private StatsServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StatsServer().start();
        final String url = mServer.url();
        // The host answers are fixed (Wi-Fi on, mobile off), and getServerUrl ignores serverType,
        // so every kind of upload goes to this test's server.
        AppHolder.init(RuntimeEnvironment.getApplication(), new AppHolder.WaApplication() {
            @Override
            public boolean isWifiNetwork() {
                return true;
            }

            @Override
            public boolean isMobileNetwork() {
                return false;
            }

            @Override
            public String getServerUrl(int serverType) {
                return url;
            }
        });
        WaEntry.init("qiqu_test");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Both handleEvent calls pass no arguments and always run in this order; tests call this
     * wherever recorded stats must reach the server.
     */
    private static void flushAndUpload() {
        WaEntry.handleEvent(2, 2, (Object[]) null);
        WaEntry.handleEvent(1, 1, (Object[]) null);
    }

    /**
     * True only when one single line holds every part; for example, "ct=push" and
     * "ev_ac=push_show" on two separate lines give false.
     */
    private static boolean hasLine(List<String> lines, String... parts) {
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

    @Test
    public void sentLinesAreNotSentAgain() {
        WaEntry.recordStat("push", new WaBodyBuilder().put("ev_ct", "message").put("ev_ac", "push_show").build());
        flushAndUpload();
        assertTrue(mServer.lines().toString(), hasLine(mServer.lines(), "ct=push", "ev_ac=push_show"));
        // Lines received so far; the sublist from here on holds only what the second upload sent,
        // so a resent line would show up there.
        int before = mServer.lines().size();
        flushAndUpload();
        assertFalse(hasLine(mServer.lines().subList(before, mServer.lines().size()), "ev_ac=push_show"));
    }

    @Test
    public void switchedOffCategoryDropsItsEvents() {
        WaEntry.applyOption(1, "cbusi");
        // Idled before recording, so any work the option posted to the main thread has run first.
        shadowOf(Looper.getMainLooper()).idle();

        WaEntry.recordStat("cbusi", new WaBodyBuilder().put("ev_ct", "biz").put("ev_ac", "off").build());
        // The corepv event is the control: finding it proves an upload happened, so a missing
        // "off" line means the event was dropped, not that nothing was sent.
        WaEntry.recordStat("corepv", new WaBodyBuilder().put("ev_ct", "biz").put("ev_ac", "on").build());
        flushAndUpload();

        List<String> lines = mServer.lines();
        assertTrue(lines.toString(), hasLine(lines, "ct=corepv", "ev_ac=on"));
        assertFalse(lines.toString(), hasLine(lines, "ev_ac=off"));
    }
}
