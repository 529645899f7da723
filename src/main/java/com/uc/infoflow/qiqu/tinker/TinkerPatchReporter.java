/*
 * Extends Tinker's DefaultPatchReporter so that each patch-process callback keeps the library's
 * default handling and then forwards to a matching TinkerReporter method. Only package check
 * failures and patch results lead to recorded statistics. The other forwarded methods are empty in
 * TinkerReporter.
 */
package com.uc.infoflow.qiqu.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public final class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public final void onPatchServiceStart(Intent intent) {
        // Every override calls super first, so the library's own handling still runs.
        super.onPatchServiceStart(intent);
        TinkerReporter.reportServiceStart();
    }

    @Override
    public final void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        TinkerReporter.reportDexOptFail();
    }

    @Override
    public final void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        TinkerReporter.reportException();
    }

    @Override
    public final void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        TinkerReporter.reportInfoCorrupted();
    }

    @Override
    public final void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // The library's error code is sent unchanged as the error parameter.
        TinkerReporter.reportPackageCheckFail(errorCode);
    }

    @Override
    public final void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        new StringBuilder("[PatchReporter] onPatchResult ").append(success).append(" cost ").append(cost);
        // The file path becomes path and cost becomes cost_t, with result 1 for success and 0 for
        // failure.
        TinkerReporter.reportPatchApply(patchFile.getPath(), cost, success);
    }

    @Override
    public final void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        TinkerReporter.reportTypeExtractFail();
    }

    @Override
    public final void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchVersion);
        TinkerReporter.reportVersionCheckFail();
    }
}
