// Stand-in for Tinker's com.tencent.tinker.lib.tinker.Tinker (Tencent Tinker hot-fix SDK): the
// per-process Tinker state. Callers use the SDK's shrunk member names: dFp (is a patch loaded)
// and GJ() (clean the installed patch). This host never loads a patch.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;

import java.io.File;

/**
 * Holds what {@link TinkerInstaller#install} was given and the patch directory of the app.
 */
public class Tinker {
    private static Tinker sInstance;

    final Context mContext;
    final File mPatchDirectory;
    LoadReporter mLoadReporter;
    PatchReporter mPatchReporter;
    PatchListener mPatchListener;
    AbstractPatch mUpgradePatch;
    Class<? extends AbstractResultService> mResultServiceClass;
    boolean mInstalled;

    /** Whether a patch was loaded at this start (isTinkerLoaded). */
    public boolean dFp;

    private Tinker(Context context) {
        mContext = context;
        mPatchDirectory = new File(context.getFilesDir(), "tinker");
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public boolean isTinkerInstalled() {
        return mInstalled;
    }

    public File getPatchDirectory() {
        return mPatchDirectory;
    }

    /** Removes the installed patch (cleanPatch). */
    public void GJ() {
        deleteDir(mPatchDirectory);
        dFp = false;
    }

    private static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
