package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.MediaPlayer;

/**
 * Passes the engine's end of playback to the adapter's completion listener.
 */
final class CompletionListenerAdapter implements MediaPlayer.OnCompletionListener {
    final UcVideoViewAdapter owner;

    CompletionListenerAdapter(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (this.owner.completionListener != null) {
            this.owner.completionListener.onCompletion();
        }
    }
}
