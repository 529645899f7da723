package com.uc.infoflow.qiqu.channel.widget.audio;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final AudiosPlayer player;

    ProgressHandler(AudiosPlayer audios) {
    	player = audios;
    }

    /**
     * Only what == 1 is handled: it reports the current progress for currentAudioId, with -1L as
     * the second argument.
     */
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                float progress = player.getProgress();
                player.updatePlayInfo(player.currentAudioId, -1L, progress);
                player.notifySeekBarChanged(progress);
                // scheduleProgressUpdate is called only while playing and before the duration is reached, so
                // the cycle ends on pause or at the end.
                if (player.isPlaying() && player.getCurrentMsec() < player.getDuration(player.currentAudioId)) {
                	player.scheduleProgressUpdate(1, 1000L);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
