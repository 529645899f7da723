/*
 * Reports a cancelled dislike dialog as unconfirmed, with zero items at the handler's position,
 * then tells the handler's listener, if one is set, that it closed without confirmation.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.content.DialogInterface;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogDislikeHandler handler;

    DialogCancelListener(DialogDislikeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        WaStatTracker.getInstance();
        WaStatTracker.reportDislikeDialog(false, 0, handler.position);
        if (this.handler.listener != null) {
            this.handler.listener.onDismiss(false);
        }
    }
}
