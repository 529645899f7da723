package com.uc.infoflow.qiqu.business.audios.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

/**
 * Handles notification buttons and headset unplug for the player wrapper.
 */
class AudioPlayerWrapperClosure2 extends BroadcastReceiver
{
    final AudioPlayerWrapper wrapper;

    AudioPlayerWrapperClosure2(AudioPlayerWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            if ("notification.audio.PLAY".equals(action))
            {
                // PLAY toggles: it pauses when playing, otherwise it tries to resume the current
                // track.
                if (this.wrapper.player.isPlaying())
                {
                    this.wrapper.player.pauseAudios();
                    StatsReporter.getInstance().reportStatusOperate(1);
                }
                else if (this.wrapper.tryPlay(this.wrapper.currentTrack))
                {
                    // The play stat is reported only when tryPlay succeeds.
                    StatsReporter.getInstance().reportPlay(6, this.wrapper.pendingTrack);
                }
            }
            else if ("notification.audio.NEXT".equals(action))
            {
                AudioPlayerWrapper.access$2800(this.wrapper, this.wrapper.currentTrack, 5);
                StatsReporter.getInstance().reportStatusOperate(0);
            }
            else if ("notification.audio.CLOSE".equals(action))
            {
                this.wrapper.player.pauseAudios();
                NotificationAudioManipulator.getInstance().dismissNotification();
            }
            else if ("android.intent.action.HEADSET_PLUG".equals(action) && intent.hasExtra("state")
                    && intent.getIntExtra("state", 0) == 0 && this.wrapper.player != null && this.wrapper.player.isPlaying())
            {
                this.wrapper.player.pauseAudios();
            }
        }
    }
}
