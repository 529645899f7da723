/*
 * Progress tick that reads the playback position from PlayerCore's video adapter, or 0 when there
 * is no adapter. It publishes that position to the shared PlayerCallBackData, then lets PlayerCore
 * run onProgressTick.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

final class PositionUpdater implements Runnable {
    final PlayerCore playerCore;

    PositionUpdater(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void run() {
        PlayerCallBackData instance = PlayerCallBackData.getInstance();
        int currentPosition = this.playerCore.videoAdapter != null ? this.playerCore.videoAdapter.getCurrentPosition() : 0;
        // Nothing is published while the user is seeking, so the drag position is not overwritten.
        // Nothing is published while the duration is 0 or less either.
        if (!instance.isSeeking && instance.mDuration > 0) {
            instance.seekPosition = currentPosition;
            instance.notifySeekPosChanged2(false);
        }
        // Runs on every tick, including ticks where nothing was published.
        this.playerCore.onProgressTick();
    }
}
