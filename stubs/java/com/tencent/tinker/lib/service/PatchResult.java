// Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult (Tencent Tinker hot-fix SDK):
// the outcome of one patch attempt.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * Outcome of applying one patch file.
 */
public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;
    public String patchVersion;

    @Override
    public String toString() {
        return "isSuccess:" + isSuccess + "\nrawPatchFilePath:" + rawPatchFilePath + "\ncostTime:" + costTime
                + (patchVersion != null ? "\npatchVersion:" + patchVersion : "")
                + (e != null ? "\nThrowable:" + e.getMessage() : "");
    }
}
