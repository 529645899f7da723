package com.uc.infoflow.qiqu.tinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.base.system.SystemPaths;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.UpgradeServer;
import com.uc.model.DeviceStore;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Issue 9, job 8 (hot patch): once the settings are up at start (US_INIT_STATE, as
 * StartupNotifyListener announces it on a returning start), the app's PatchController reads
 * enable_patch/patch_config, downloads the newer patch for this apk and hands it to Tinker, then
 * keeps its version.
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
            ShadowStatFs.registerStats(patchDir.getPath() + "/", 100000, 100000, 100000);
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("enable_patch", "1");
            settings.setUcParam("patch_config", new JSONObject().put("Command", 1)
                    .put("TinkerPatchVersion", "170728152022_2")
                    .put("TinkerPatchUrl", server.putFile("patch_2.tk", patch)).toString());
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.US_INIT_STATE, "0"));

            long deadline = System.currentTimeMillis() + 20000;
            while (!"170728152022_2".equals(DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION))
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("170728152022_2", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
            assertArrayEquals(patch, Files.readAllBytes(new File(patchDir, "patch_info.tk").toPath()));
            assertEquals("handed to Tinker once", 1, DeviceStore.getIntValue("4AA3483D57F83F529E0E6706317AC82E", 0));
        } finally {
            app.stop();
            server.stop();
        }
    }
}
