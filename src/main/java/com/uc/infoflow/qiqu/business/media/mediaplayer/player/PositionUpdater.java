package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

/**
 * Periodic task that pushes the player position to the shared callback data and reschedules
 * itself.
 */
final class PositionUpdater implements Runnable {
    final PlayerCore playerCore;

    PositionUpdater(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final void run() {
        PlayerCallBackData instance = PlayerCallBackData.getInstance();
        // With no media player the position reads as 0.
        int currentPosition = this.playerCore.mediaPlayer != null ? this.playerCore.mediaPlayer.getCurrentPosition() : 0;
        // Skipped while dragging, so the seek preview is not overwritten, and while the duration
        // is still unknown.
        if (!instance.dragging && instance.mDuration > 0) {
            instance.position = currentPosition;
            instance.notifyPosition(false);
        }
        // Reschedules even when nothing was published, so updates resume once dragging ends.
        this.playerCore.scheduleNextUpdate();
    }
}
