// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tencent Tinker hot-fix
// SDK): installs Tinker for the app and hands received patch files to the patch step, reporting
// each step to the installed reporter. The stand-in's patch step applies nothing.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;

/**
 * Entry points of Tinker: install at start, receive a downloaded patch later.
 */
public final class TinkerInstaller {

    private TinkerInstaller() {
    }

    public static Tinker install(ApplicationLike applicationLike) {
        Context context = applicationLike.getApplication();
        return install(applicationLike, new DefaultLoadReporter(context), new DefaultPatchReporter(context),
                new DefaultPatchListener(context), DefaultTinkerResultService.class, new UpgradePatch());
    }

    public static Tinker install(ApplicationLike applicationLike, LoadReporter loadReporter,
                                 PatchReporter patchReporter, PatchListener listener,
                                 Class<? extends AbstractResultService> resultServiceClass,
                                 AbstractPatch upgradePatchProcessor) {
        // Unlike Tinker's install, this only records what it is given: the start values on
        // applicationLike are not read, and onLoadResult is never reported.
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.mLoadReporter = loadReporter;
        tinker.mPatchReporter = patchReporter;
        tinker.mPatchListener = listener;
        tinker.mResultServiceClass = resultServiceClass;
        tinker.mUpgradePatch = upgradePatchProcessor;
        tinker.mInstalled = true;
        return tinker;
    }

    /** Checks the patch file and runs the patch step on it, reporting to the installed reporters. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        if (!tinker.mInstalled) {
            return;
        }
        File patchFile = new File(patchLocation == null ? "" : patchLocation);
        // In Tinker the listener starts the patch service in another process, but here the patch
        // step runs at once on the caller's thread, and the result service is never started.
        int code = tinker.mPatchListener.onPatchReceived(patchLocation);
        if (code != DefaultPatchListener.ERROR_PATCH_OK) {
            tinker.mLoadReporter.onLoadPatchListenerReceiveFail(patchFile, code);
            return;
        }
        long begin = SystemClock.elapsedRealtime();
        tinker.mPatchReporter.onPatchServiceStart(new Intent().putExtra("patch_path_extra", patchLocation));
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchLocation;
        try {
            result.isSuccess = tinker.mUpgradePatch.tryPatch(context, patchLocation, result);
        } catch (Throwable e) {
            result.e = e;
            tinker.mPatchReporter.onPatchException(patchFile, e);
        }
        result.costTime = SystemClock.elapsedRealtime() - begin;
        tinker.mPatchReporter.onPatchResult(patchFile, result.isSuccess, result.costTime);
    }
}
