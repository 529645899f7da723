/*
 * Runnable that decides how PlayerCore goes on. It calls start while a seek is in progress or any
 * extend panel is open, meaning the extend status is not None. Otherwise it sends message 10008.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

final class ContinueCheckTask implements Runnable {
    final PlayerCore playerCore;

    ContinueCheckTask(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void run() {
        if (PlayerCallBackData.getInstance().isSeeking || this.playerCore.stateManager.getState(MediaPlayerStateData.ExtendStatus.class) != MediaPlayerStateData.ExtendStatus.None) {
            this.playerCore.start();
        } else {
            this.playerCore.handleMessage(10008, null, null);
        }
    }
}
