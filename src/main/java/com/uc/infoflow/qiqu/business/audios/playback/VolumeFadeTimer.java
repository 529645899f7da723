/*
 * Fades playback volume in from silence to full on a countdown timer, with each tick setting both
 * channels from the time remaining.
 */
package com.uc.infoflow.qiqu.business.audios.playback;

import android.os.CountDownTimer;

import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

final class VolumeFadeTimer extends CountDownTimer {
    final int durationMs;
    final AudioPlaybackObserver owner;

    VolumeFadeTimer(AudioPlaybackObserver observer, long millisInFuture, long countDownInterval, int duration) {
        super(millisInFuture, countDownInterval);
        this.owner = observer;
        this.durationMs = duration;
    }

    @Override
    public final void onTick(long remainingTime) {
        // For example, with durationMs 1000 and 750ms remaining, volume is 1 - 0.75 = 0.25,
        // applied to both channels.
        float volume = 1.0F - remainingTime * 1.0F / this.durationMs;
        AudioServiceClient.getInstance().setVolume(volume, volume);
    }

    @Override
    public final void onFinish() {
        AudioServiceClient.getInstance().setVolume(1.0F, 1.0F);
    }
}
