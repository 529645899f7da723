package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.VideoView;

/**
 * Passes the video view's playback information (buffering start and end ...) to the adapter's
 * info listener; unhandled without one.
 */
final class InfoListenerAdapter implements VideoView.OnInfoListener {
    final UcVideoViewAdapter owner;

    InfoListenerAdapter(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return this.owner.infoListener != null && this.owner.infoListener.onInfo(what, extra);
    }
}
