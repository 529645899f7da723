// Stand-in for Tinker's com.tencent.tinker.lib.listener.DefaultPatchListener (Tencent Tinker
// hot-fix SDK): accepts a patch file that exists and is not empty.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

/**
 * Default check of a received patch file.
 */
public class DefaultPatchListener implements PatchListener {
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    @Override
    public int onPatchReceived(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() == 0) {
            return ERROR_PATCH_NOTEXIST;
        }
        return ERROR_PATCH_OK;
    }
}
