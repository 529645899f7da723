/*
 * Closes an open LoadingDialog by stopping the spinner, dismissing the dialog and dropping the
 * reference; it does nothing when no dialog is open.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.base.util.assistant.ExceptionHandler;

final class LoadingDialogDismissTask implements Runnable {
    final LoadingDialog dialogHolder;

    LoadingDialogDismissTask(LoadingDialog loadingDialog) {
        dialogHolder = loadingDialog;
    }

    @Override
    public final void run() {
        if (dialogHolder.dialog != null) {
            dialogHolder.loadingView.stopRotation();
            try {
                // A failed dismiss is reported silently, and the field is nulled in either case,
                // so the holder treats the dialog as gone.
                dialogHolder.dialog.dismiss();
            } catch (Throwable th) {
                ExceptionHandler.processSilentException(th);
            }
            dialogHolder.dialog = null;
        }
    }
}
