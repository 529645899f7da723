/*
 * Holds an AudioItem2 and, when run, passes it to updateCurrentAlbum on the listener's panel, so
 * that update can happen later as a posted task.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;

final class PlayItemRunnable implements Runnable {
    final AudioItem2 item;
    final ScrollStateListener listener;

    PlayItemRunnable(ScrollStateListener listener, AudioItem2 item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        listener.panel.updateCurrentAlbum(item);
    }
}
