package com.uc.infoflow.qiqu.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Installs Tinker once for the application, with the app's patch reporter and result service.
 */
public final class TinkerManager {
    private static ApplicationLike sApplicationLike;
    private static boolean sInstalled;
    private static UpgradePatch sUpgradePatch;
    private static DefaultLoadReporter sLoadReporter;
    private static TinkerPatchReporter sPatchReporter;

    private TinkerManager() {
    }

    public static void setApplicationLike(ApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    public static ApplicationLike getApplicationLike() {
        return sApplicationLike;
    }

    /** Prepares the patch step that downloaded patches go through. */
    public static void preInstall() {
        sUpgradePatch = new UpgradePatch();
    }

    /** Creates the load and patch reporters for the application set before. */
    public static void configureInstall() {
        Context context = sApplicationLike.getApplication();
        sLoadReporter = new DefaultLoadReporter(context);
        sPatchReporter = new TinkerPatchReporter(context);
    }

    public static void install(ApplicationLike applicationLike) {
        if (sInstalled) {
            return;
        }
        TinkerInstaller.install(applicationLike, sLoadReporter, sPatchReporter,
                new DefaultPatchListener(applicationLike.getApplication()), TinkerResultService.class, sUpgradePatch);
        sInstalled = true;
    }
}
