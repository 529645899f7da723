package com.uc.infoflow.qiqu.business.audios.notification;

/**
 * Hands one player event (play, pause, seek, complete) to the sleep timer on the player's thread.
 */
final class PlayerEventTask implements Runnable {
    final AudioPlayerWrapper wrapper;
    final int event;

    PlayerEventTask(AudioPlayerWrapper wrapper, int event) {
        this.wrapper = wrapper;
        this.event = event;
    }

    @Override
    public final void run() {
        wrapper.handleTimerCommand(event);
    }
}
