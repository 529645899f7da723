/*
 * Handles the two buttons of a RecommendDialog shown by VideoPlayerController. The second button
 * resumes playback. The first button dismisses the dialog and detaches the player. Clicks with any
 * other button id change nothing.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.framework.ui.widget.dialog.RecommendDialog;

final class ConfirmDialogListener implements IDialogOnClickListener {
    final VideoPlayerController controller;
    final RecommendDialog dialog;

    ConfirmDialogListener(VideoPlayerController controller, RecommendDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int buttonId, Object data) {
        // Only the first-button path dismisses the dialog itself; resuming leaves the dialog as it
        // is.
        if (buttonId == BaseButtonDialog.secondButtonId) {
            controller.resumePlayback();
        } else if (buttonId == BaseButtonDialog.firstButtonId) {
            dialog.dismiss();
            controller.detachPlayer();
        }
        return false;
    }
}
