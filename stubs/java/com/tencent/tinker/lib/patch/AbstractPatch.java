// Stand-in for Tinker's com.tencent.tinker.lib.patch.AbstractPatch (Tencent Tinker hot-fix SDK):
// the step that applies a patch file.
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * Applies a patch file; returns whether it was applied.
 */
public abstract class AbstractPatch {

    public abstract boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult);
}
