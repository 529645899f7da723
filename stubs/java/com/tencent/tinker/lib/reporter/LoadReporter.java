// Stand-in for Tinker's com.tencent.tinker.lib.reporter.LoadReporter (Tencent Tinker hot-fix
// SDK): callbacks about loading a patch at start and receiving a new one.
package com.tencent.tinker.lib.reporter;

import java.io.File;

/**
 * Receives the result of loading the installed patch and of handing over a new patch file.
 */
public interface LoadReporter {

    void onLoadResult(File patchDirectory, int loadCode, long cost);

    void onLoadPatchListenerReceiveFail(File patchFile, int errorCode);
}
