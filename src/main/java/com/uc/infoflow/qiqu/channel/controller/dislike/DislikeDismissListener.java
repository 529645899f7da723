/*
 * When the dislike dialog closes for any reason, passes dismissedByUser to the handler's listener,
 * if one is set. The listener can then tell a pick from a cancel.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.content.DialogInterface;

final class DislikeDismissListener implements DialogInterface.OnDismissListener  {

    final DialogDislikeHandler handler;

    DislikeDismissListener(DialogDislikeHandler dialogDislikeHandler) {
        this.handler = dialogDislikeHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (handler.listener != null) {
            handler.listener.onDismiss(handler.dismissedByUser);
        }
    }
}
