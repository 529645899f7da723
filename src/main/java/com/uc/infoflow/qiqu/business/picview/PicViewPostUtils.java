/*
 * Runs the task after a fixed 16 ms, which is roughly one 60 Hz frame.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.View;

public final class PicViewPostUtils {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, 16L);
    }
}
