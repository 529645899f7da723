/*
 * Adapts the player's four-argument prepared callback to the owner's preparedListener. It passes
 * the video width and height in place of what, extra and detail; a null player gives 0 by 0.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

final class PreparedListenerAdapter implements MediaPlayer.OnPreparedListener {
    final UcVideoViewAdapter owner;

    PreparedListenerAdapter(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp, int what, int extra, int detail) {
        int videoWidth = 0;
        int videoHeight = 0;
        if (mp != null) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
        }
        this.owner.preparedListener.onPrepared(mp, videoWidth, videoHeight);
    }
}
