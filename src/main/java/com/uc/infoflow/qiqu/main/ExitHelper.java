package com.uc.infoflow.qiqu.main;

import android.app.Activity;

/**
 * Back-to-exit state of the launcher activity: a back press within two seconds of the one that
 * showed the hint finishes {@link #mActivity}.
 */
public final class ExitHelper {
    public final Activity mActivity;
    /** Time of the back press that showed the hint; 0 until the first one. */
    public long lastBackTime;

    public ExitHelper(Activity activity) {
        this.mActivity = activity;
    }
}
