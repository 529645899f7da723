/*
 * Posted once a top/bottom toast's dismiss animation ends. It removes whatever mTopBottomToast
 * holds when the task runs, clears the field, and does nothing if the field is already null.
 */
package com.uc.framework.ui.widget.toast;

final class RemoveToastTask
implements Runnable {
    final ToastDismissListener mOwner;

    RemoveToastTask(ToastDismissListener toastDismissListener) {
        this.mOwner = toastDismissListener;
    }

    @Override
    public final void run() {
        if (this.mOwner.mManager.mTopBottomToast != null) {
            this.mOwner.mManager.mWindowManager.removeView(this.mOwner.mManager.mTopBottomToast);
            this.mOwner.mManager.mTopBottomToast = null;
        }
    }
}
