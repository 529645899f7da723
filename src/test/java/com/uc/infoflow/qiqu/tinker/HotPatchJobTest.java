/*
 * Exercises the app's patch check by writing enable_patch and patch_config into the settings and
 * sending US_INIT_STATE by hand, then reading the result from DeviceStore and the tkpatch
 * directory. One test downloads a patch from a local upgrade server, first a matching file and
 * then a damaged one. The other seeds an installed version and checks the version rules and the
 * rollback command without any download.
 */
package com.uc.infoflow.qiqu.tinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.base.system.SystemPaths;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.UpgradeServer;
import com.uc.model.DeviceStore;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Hot patch: once the settings are up at start (US_INIT_STATE, as
 * StartupNotifyListener announces it on a returning start), the app's PatchController reads
 * enable_patch/patch_config, downloads the newer patch for this apk and, when the file matches the
 * config's MD5, hands it to Tinker, then keeps its version. A patch built for another apk or not newer than the installed one is not
 * fetched, and the rollback command drops the installed patch.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchJobTest {

    @Test
    public void patchFromSettingsIsDownloadedAndHandedToTinker() throws Exception {
        UpgradeServer server = new UpgradeServer();
        server.start();
        RunningApp app = RunningApp.start();
        try {
            byte[] patch = "tinker patch 2".getBytes("UTF-8");
            File patchDir = new File(SystemPaths.getStorageDir(), "tkpatch");
            // Gives the patch directory's path, with its trailing slash, StatFs figures of 100000
            // blocks total, free and available, so a free-space query there finds room for the
            // file.
            ShadowStatFs.registerStats(patchDir.getPath() + "/", 100000, 100000, 100000);
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("enable_patch", "1");
            settings.setUcParam("patch_config", new JSONObject().put("Command", 1)
                    .put("TinkerPatchVersion", "170728152022_2").put("TinkerPatchMd5", md5(patch))
                    .put("TinkerPatchUrl", server.putFile("patch_2.tk", patch)).toString());
            // Sent only after patch_config is written, since the controller reads the config when
            // this event arrives.
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.US_INIT_STATE, "0"));

            // The download runs off the main thread, so each round runs the main looper and sleeps
            // 20 ms until the stored version appears or WAIT_MILLIS pass; on timeout the assertion
            // below fails showing the value actually stored.
            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (!"170728152022_2".equals(DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION))
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("170728152022_2", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
            assertArrayEquals(patch, Files.readAllBytes(new File(patchDir, "patch_info.tk").toPath()));
            // Controllers of earlier app starts in this JVM stay registered and hand it on too.
            assertTrue("handed to Tinker", DeviceStore.getIntValue(INSTALL_COUNT, 0) >= 1);

            // A downloaded file that does not match the config's MD5 is dropped, not handed on.
            String badUrl = server.putFile("patch_3.tk", "tinker patch 3, damaged".getBytes("UTF-8"));
            AtomicBoolean fetched = new AtomicBoolean();
            InfoFlowDownloadListener done = (url, status, percent) -> {
                // Flags only the damaged file's download, matched by its URL and status 1005, so
                // downloads of other URLs don't end the wait.
                if (badUrl.equals(url) && status == 1005) {
                    fetched.set(true);
                }
            };
            InfoFlowDownloader.getInstance().addListener(done);
            // The MD5 is taken over different bytes than the served file holds, so the check after
            // the download fails.
            settings.setUcParam("patch_config", new JSONObject().put("Command", 1)
                    .put("TinkerPatchVersion", "170728152022_3").put("TinkerPatchMd5", md5("tinker patch 3".getBytes("UTF-8")))
                    .put("TinkerPatchUrl", badUrl).toString());
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.US_INIT_STATE, "0"));
            app.waitFor(fetched::get);
            // After the failed MD5 check the version stays at _2 and the earlier patch_info.tk is
            // gone.
            assertEquals("170728152022_2", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
            assertFalse(new File(patchDir, "patch_info.tk").exists());
            assertEquals("not handed to Tinker", 0, DeviceStore.getIntValue(INSTALL_COUNT, 0));
        } finally {
            app.stop();
            server.stop();
        }
    }

    @Test
    public void patchForAnotherApkOrNotNewerIsNotFetchedAndRollbackClearsTheInstalledOne() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // Seeds an installed version _5 and a handoff count of 2, so any change made by the
            // three checks below shows.
            DeviceStore.setStringValue(PatchController.KEY_PATCH_VERSION, "170728152022_5");
            DeviceStore.setIntValue(INSTALL_COUNT, 2);
            UcParamService.getInstance().setUcParam("enable_patch", "1");

            // The part before the underscore differs from the installed version's, which the
            // assertion message calls another apk's patch; version and count stay.
            checkPatch(app, 1, "160101000000_9");
            assertEquals("built for another apk", "170728152022_5", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
            assertEquals("no download started", 2, DeviceStore.getIntValue(INSTALL_COUNT, 0));

            // Same prefix but suffix 4, below the installed 5, so nothing is fetched.
            checkPatch(app, 1, "170728152022_4");
            assertEquals("not newer", "170728152022_5", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
            assertEquals(2, DeviceStore.getIntValue(INSTALL_COUNT, 0));

            // Command -1, even with a newer version _6, leaves the stored version empty.
            checkPatch(app, -1, "170728152022_6");
            assertEquals("rolled back", "", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
        } finally {
            app.stop();
        }
    }

    /**
     * DeviceStore key read as the number of patches handed to Tinker.
     */
    private static final String INSTALL_COUNT = "4AA3483D57F83F529E0E6706317AC82E";

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest non-negative and %032x pads leading zeros, so a digest
        // starting with a 0x0f byte still gives 32 hex digits rather than 31.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void checkPatch(RunningApp app, int command, String version) throws Exception {
        // No MD5 is set, and the URL points at port 9 on the loopback address, which this test
        // serves nothing on; idle() then runs the main looper through the check.
        UcParamService.getInstance().setUcParam("patch_config", new JSONObject().put("Command", command)
                .put("TinkerPatchVersion", version).put("TinkerPatchUrl", "http://127.0.0.1:9/none.tk").toString());
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.US_INIT_STATE, "0"));
        app.idle();
    }
}
