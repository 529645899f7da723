// Stand-in for Tinker's com.tencent.tinker.lib.listener.PatchListener (Tencent Tinker hot-fix
// SDK): checks a received patch file before the patch service runs.
package com.tencent.tinker.lib.listener;

/**
 * Checks a newly received patch; returns 0 when the patch may be applied, else an error code.
 */
public interface PatchListener {

    int onPatchReceived(String path);
}
