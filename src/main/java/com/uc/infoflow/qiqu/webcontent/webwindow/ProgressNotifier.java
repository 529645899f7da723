/*
 * Runnable that shows or updates the downloading progress toast with the captured progress value,
 * keeping it visible for 3000 ms. Because it is a Runnable, it can be posted to another thread.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

final class ProgressNotifier implements Runnable {
    final CoreProgressCallback owner;
    final float progress;

    ProgressNotifier(CoreProgressCallback owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ToastManager.getInstance().updateProgress(ResTools.getUCString(R.string.uccore_downloading), this.progress, 3000);
    }
}
