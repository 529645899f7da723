// Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultPatchReporter (Tencent Tinker
// hot-fix SDK): the base patch reporter that apps extend; it only logs.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Patch reporter that logs each step; subclasses add their own reporting.
 */
public class DefaultPatchReporter implements PatchReporter {
    private static final String TAG = "Tinker.DefaultPatchReporter";
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        Log.i(TAG, "patchReporter onPatchServiceStart");
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        Log.i(TAG, "patchReporter onPatchPackageCheckFail: " + errorCode);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        Log.i(TAG, "patchReporter onPatchVersionCheckFail: " + patchFileVersion);
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        Log.i(TAG, "patchReporter onPatchTypeExtractFail: " + filename);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        Log.i(TAG, "patchReporter onPatchDexOptFail", t);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        Log.i(TAG, "patchReporter onPatchResult: " + success + " cost " + cost);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        // Only logs here, while Tinker's own reporter also disables Tinker for the process after a
        // patch exception.
        Log.i(TAG, "patchReporter onPatchException", e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        Log.i(TAG, "patchReporter onPatchInfoCorrupted: " + oldVersion + " " + newVersion);
    }
}
