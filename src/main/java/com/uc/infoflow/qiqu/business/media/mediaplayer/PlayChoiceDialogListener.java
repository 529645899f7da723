/*
 * Handles the two buttons of a play-confirmation dialog for VideoPlayerController. The choice is
 * recorded in WifiPlayGuard and reported through WaStatTracker. The first button allows play,
 * resets the guard's confirm dialog, and starts or resumes the player. The second button forbids
 * play, pauses, and resets the current video in MediaPlayerManager. Any other button id does
 * nothing.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.business.media.myvideo.playback.WifiPlayGuard;

final class PlayChoiceDialogListener implements IDialogOnClickListener {
    final VideoPlayerController controller;

    PlayChoiceDialogListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int buttonId, Object data) {
        if (buttonId == BaseButtonDialog.firstButtonId) {
            WifiPlayGuard.setPlayAllowed(true);
            WifiPlayGuard.resetConfirmDialog();
            if (this.controller.player != null) {
                // A player core that is not yet prepared is started from scratch, and
                // MSG_VIDEO_START_PLAY is sent synchronously with arg1 -1 and combPlayer as its
                // payload. A prepared player only resumes.
                if (!PlayerCore.isPrepared()) {
                    this.controller.startPlayback();
                    Message msg = new Message();
                    msg.what = MessageIds.MSG_VIDEO_START_PLAY;
                    msg.arg1 = -1;
                    msg.obj = this.controller.combPlayer;
                    this.controller.sendMessageSync(msg);
                } else {
                    this.controller.resumePlayback();
                }
            }
            // The choice is reported as (3, 0) for allow and (3, 1) for decline. The allow report
            // is sent even when controller.player is null.
            WaStatTracker.getInstance().reportAlertView(3, 0);
        } else if (buttonId == BaseButtonDialog.secondButtonId) {
            WifiPlayGuard.setPlayAllowed(false);
            this.controller.pausePlayback();
            MediaPlayerManager.getInstance().resetVideo();
            WaStatTracker.getInstance().reportAlertView(3, 1);
        }
        return false;
    }
}
