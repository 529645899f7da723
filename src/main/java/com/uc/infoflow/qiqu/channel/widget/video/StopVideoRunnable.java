/*
 * Runnable that pauses the given player by calling playVideo(false).
 */
package com.uc.infoflow.qiqu.channel.widget.video;

final class StopVideoRunnable implements Runnable {
    final IVideo player;

    StopVideoRunnable(IVideo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.playVideo(false);
    }
}
