/*
 * Clears LoadingDialog's dialog field on every dismissal, so the next showMessage builds a new
 * dialog.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.DialogInterface;

final class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {
    final LoadingDialog holder;

    LoadingDialogDismissListener(LoadingDialog loadingDialog) {
        holder = loadingDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        holder.dialog = null;
    }
}
