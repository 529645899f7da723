/*
 * Forwards buffering percentages from the player to the owner's bufferingUpdateListener. Updates
 * are dropped while that listener is null, and the MediaPlayer argument is not passed on.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final UcVideoViewAdapter owner;

    MediaBufferingListener(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.owner.bufferingUpdateListener != null) {
            this.owner.bufferingUpdateListener.onBufferingUpdate(percent);
        }
    }
}
