// Stand-in for Tinker's com.tencent.tinker.lib.reporter.PatchReporter (Tencent Tinker hot-fix
// SDK): callbacks of the patch service.
package com.tencent.tinker.lib.reporter;

import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * Receives the steps and failures of applying a patch.
 */
public interface PatchReporter {

    void onPatchServiceStart(Intent intent);

    void onPatchPackageCheckFail(File patchFile, int errorCode);

    void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion);

    void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType);

    void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t);

    void onPatchResult(File patchFile, boolean success, long cost);

    void onPatchException(File patchFile, Throwable e);

    void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion);
}
