package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

/**
 * Passes the engine's errors to the adapter's error listener; unhandled without one.
 */
final class ErrorListenerAdapter implements MediaPlayer.OnErrorListener {
    final UcVideoViewAdapter owner;

    ErrorListenerAdapter(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return this.owner.errorListener != null && this.owner.errorListener.onError(what, extra);
    }
}
