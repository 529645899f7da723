/*
 * Runs the upgrade flow against the local upgrade server that each RunningApp carries. A test
 * publishes an offer and advances the main looper past the delayed start work. It then polls in
 * real time, with idle passes, until a dialog, a notification or a file appears. Checks are read
 * back from the server's log of requests, where mode 1 marks the check at start and mode 2 the
 * check from settings. The last test stops and restarts the app with an update interval set, so it
 * depends on state that outlives one start.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.uc.business.us.UcParamService;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.settings.SettingsOpenJobTest;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.UpgradeServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Upgrade check: once startup is through (STARTUP_DELAYED) the app's
 * UpgradeManager asks the upgrade server for this product and shows the upgrade dialog for the
 * newer version it offers, whose confirm button downloads the apk; the settings' "check for updates" row (action 247, commandId42) on the latest version
 * announces that nothing newer exists; the check at start waits for the update interval after the
 * last check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckJobTest {

    @Test
    public void checkAfterStartShowsTheOfferedVersion() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UpgradeServer server = app.upgrade;
            // The offered apk is three bytes long, so a file length of 3 below marks a finished
            // download.
            server.publish("99.0.1", "新版本 99.0.1", "qiqu.apk", new byte[]{1, 2, 3});
            // Six seconds of looper clock let the delayed start work run. The server's answer is
            // then awaited in real time by the loop below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (!(ShadowDialog.getLatestDialog() instanceof RecommendDialog) && System.currentTimeMillis() < deadline) {
                app.idle();
                Thread.sleep(20);
            }
            // Upgrade managers of earlier app starts in this JVM may check as well.
            List<Map<String, String>> checks = server.checks();
            assertTrue(!checks.isEmpty());
            // Every logged check, not only this start's, must name the product and the start mode.
            for (Map<String, String> check : checks) {
                assertEquals("UCNewsApp", check.get("product"));
                assertEquals("the check at start", "1", check.get("mode"));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the upgrade dialog is shown", dialog instanceof RecommendDialog && dialog.isShowing());

            // Confirming downloads the offered apk under a name that carries its version.
            File apk = new File(InfoFlowDownloader.downloadDir, "qiqu.apk_99.0.1.apk");
            // This registers 100000 total, free and available blocks for the download directory
            // with Robolectric's StatFs, so a free-space query there finds room.
            ShadowStatFs.registerStats(InfoFlowDownloader.downloadDir, 100000, 100000, 100000);
            dialog.findViewById(BaseButtonDialog.secondButtonId).performClick();
            deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            // Polling on the file's length rather than on its existence waits out a partly written
            // file.
            while (apk.length() != 3 && System.currentTimeMillis() < deadline) {
                app.idle();
                Thread.sleep(20);
            }
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(apk.toPath()));
        } finally {
            app.stop();
        }
    }

    /** An offer of a page (dialog mode 1): the dialog's confirm opens the page in the web window (CMD_LOAD_WINDOW_URL). */
    @Test
    public void confirmedPageOfferOpensThePage() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // The page is served by the same upgrade server, so its URL is built from the server's
            // base URL.
            String page = app.upgrade.baseUrl() + "files/new.html";
            app.upgrade.publishPage("99.0.2", "新版本 99.0.2", page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecommendDialog);
            ShadowDialog.getLatestDialog().findViewById(BaseButtonDialog.secondButtonId).performClick();
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            // The web window's current URL must be exactly the offered page.
            assertEquals(page, ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().currentUrl);
        } finally {
            app.stop();
        }
    }

    @Test
    public void checkFromSettingsOnTheLatestVersionAnnouncesNoUpdate() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // A one-element array lets the anonymous listener hand the event out, because it may
            // only capture effectively final locals. It keeps the last VERSION_CHECK_RESULT event.
            final NotificationEvent[] result = new NotificationEvent[1];
            NotificationCenter.getInstance().register(new INotify() {
                @Override
                public void notify(NotificationEvent event) {
                    result[0] = event;
                }
            }, NotificationIds.VERSION_CHECK_RESULT);
            // opening the personal centre lets the check at start (mode 1) run first
            app.tap(SettingsOpenJobTest.open(app), ResTools.getUCString(R.string.check_update_setting_item));

            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (result[0] == null && System.currentTimeMillis() < deadline) {
                app.idle();
                Thread.sleep(20);
            }
            List<Map<String, String>> checks = app.upgrade.checks();
            // Only the newest logged check comes from the settings row, since the check at start
            // may come first.
            assertEquals("the check from the settings", "2", checks.get(checks.size() - 1).get("mode"));
            assertTrue("the result is announced", result[0] != null);
            // An event with no extObj means no newer version exists.
            assertNull("nothing newer", result[0].extObj);
            assertTrue("no upgrade dialog", !(ShadowDialog.getLatestDialog() instanceof RecommendDialog));
        } finally {
            app.stop();
        }
    }

    @Test
    public void checkAtStartWaitsForTheUpdateIntervalAfterTheLastCheck() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService settings = UcParamService.getInstance();
            // The interval is set before this start's check runs, so it is in force when that
            // check is made.
            settings.setUcParam("ucnewsapp_update_interval", "24");
            settings.save();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (app.upgrade.checks().isEmpty() && System.currentTimeMillis() < deadline) {
                app.idle();
                Thread.sleep(20);
            }
            assertEquals(1, app.upgrade.checks().size());
            // The first app is stopped here by hand. The variable app then points at the second
            // start, which the finally block stops.
            app.stop();

            // the app is started again within the interval
            app = RunningApp.start();
            // The interval is set again, on the settings object taken at the first start.
            settings.setUcParam("ucnewsapp_update_interval", "24");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Fifty fixed idle passes of 20 ms take the place of a wait, because the expected
            // outcome is that no check arrives.
            for (int i = 0; i < 50; i++) {
                app.idle();
                Thread.sleep(20);
            }
            assertEquals("the check at start does not ask again within the interval", 0, app.upgrade.checks().size());
        } finally {
            // Clearing the interval keeps later app starts in this JVM from skipping their start
            // check.
            UcParamService.getInstance().setUcParam("ucnewsapp_update_interval", "");
            app.stop();
        }
    }
}
