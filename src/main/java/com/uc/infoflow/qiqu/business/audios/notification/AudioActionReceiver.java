/*
 * Turns broadcasts into player actions: a play/pause toggle, a skip to the adjacent track, a close
 * that pauses and hides the notification, and a pause when a headset is unplugged. Each branch
 * works through the one AudioPlayerWrapper passed in, reading its player, currentId and
 * currentTrack, and some branches report an operation to StatsReporter.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

class AudioActionReceiver extends BroadcastReceiver
{
    /**
     * Fixed for the receiver's lifetime, but its player and current-track fields are read again on
     * each broadcast, so every action sees the wrapper's state at that moment.
     */
    final AudioPlayerWrapper wrapper;

    AudioActionReceiver(AudioPlayerWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent is ignored.
        if (intent != null)
        {
            String action = intent.getAction();
            // The play action is a toggle: a playing player is paused and reported as operation 1,
            // otherwise the wrapper's current id is played again.
            if ("notification.audio.PLAY".equals(action))
            {
                if (this.wrapper.player.isPlaying())
                {
                    this.wrapper.player.pauseAudios();
                    StatsReporter.getInstance().reportStatusOperate(1);
                }
                else if (this.wrapper.playById(this.wrapper.currentId))
                {
                    // The play stat is reported only when playById succeeds.
                    StatsReporter.getInstance().reportPlay(6, this.wrapper.currentTrack);
                }
            }
            else if ("notification.audio.NEXT".equals(action))
            {
                this.wrapper.playAdjacentTrack(this.wrapper.currentId, 5);
                // Operation 0 is reported after the skip call whatever it did, unlike the play
                // branch.
                StatsReporter.getInstance().reportStatusOperate(0);
            }
            else if ("notification.audio.CLOSE".equals(action))
            {
                this.wrapper.player.pauseAudios();
                // Close pauses first, so hiding the notification never leaves audio running.
                NotificationAudioManipulator.getInstance().dismissNotification();
            }
            else if ("android.intent.action.HEADSET_PLUG".equals(action) && intent.hasExtra("state")
                    && intent.getIntExtra("state", 0) == 0 && this.wrapper.player != null && this.wrapper.player.isPlaying())
            {
                // Reached only for a headset broadcast whose state extra is present and equal to 0
                // while a player exists and is playing; a missing extra or any other state leaves
                // playback alone.
                this.wrapper.player.pauseAudios();
            }
        }
    }
}
