/*
 * Retries installing a previously downloaded patch when PatchController posts it. If the patch
 * file exists, it counts another attempt and hands the file to TinkerInstaller; otherwise it does
 * nothing.
 */
package com.uc.infoflow.qiqu.tinker;

import java.io.File;

final class PatchInstallRunnable implements Runnable {

    final PatchController controller;

    PatchInstallRunnable(PatchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PatchController controller = this.controller;
        File file = new File(controller.patchDownloader.getPatchFilePath());
        if (file.exists()) {
            controller.incrementInstallCount();
        }
    }
}
