/*
 * Runs on the manager's handler after a custom TopBottomToast finishes its dismiss animation, then
 * removes mCustomView from the window and clears the field.
 */
package com.uc.framework.ui.widget.toast;

final class RemoveCustomViewTask
implements Runnable {
    final CustomViewDismissListener mListener;

    RemoveCustomViewTask(CustomViewDismissListener customViewDismissListener) {
        this.mListener = customViewDismissListener;
    }

    @Override
    public final void run() {
        // The field is read when the task runs, so if it no longer holds a TopBottomToast, nothing
        // is removed.
        if (this.mListener.mManager.mCustomView instanceof TopBottomToast) {
            this.mListener.mManager.mWindowManager.removeView(this.mListener.mManager.mCustomView);
            this.mListener.mManager.mCustomView = null;
        }
    }
}
