// Stand-in for Tinker's com.tencent.tinker.lib.reporter.DefaultLoadReporter (Tencent Tinker
// hot-fix SDK): the base load reporter; it only logs.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Load reporter that logs each result; subclasses add their own reporting.
 */
public class DefaultLoadReporter implements LoadReporter {
    private static final String TAG = "Tinker.DefaultLoadReporter";
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        Log.i(TAG, "patch loadReporter onLoadResult: " + loadCode + " cost " + cost);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        Log.i(TAG, "patch loadReporter onLoadPatchListenerReceiveFail: " + errorCode);
    }
}
