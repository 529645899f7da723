/*
 * Offline-download listener that each MusicCardView creates for itself and that AudioCardView
 * hands to the observer. It keeps its card, and its progress and success callbacks do nothing.
 */
package com.uc.infoflow.qiqu.business.audios.musiccard;

import com.uc.infoflow.qiqu.business.audios.offline.XmlyOfflineListener;

final class CardOfflineListener implements XmlyOfflineListener {
    final MusicCardView owner;

    CardOfflineListener(MusicCardView musicCardView) {
        this.owner = musicCardView;
    }

    @Override
    public final void onOfflineProgressChange(String str, int i) {
    }

    @Override
    public final void onOfflineSuccess(String str) {
    }
}
