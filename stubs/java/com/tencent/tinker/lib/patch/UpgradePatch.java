// Stand-in for Tinker's com.tencent.tinker.lib.patch.UpgradePatch (Tencent Tinker hot-fix SDK):
// this host runs the app's own classes and cannot load patched dex, so no patch is applied.
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * Patch step of the stand-in: never applies a patch.
 */
public class UpgradePatch extends AbstractPatch {

    @Override
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
        return false;
    }
}
