package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;

/**
 * Removes an unsubscribed album from the subscription tables (keyed by album id and the "199999"
 * subscribe channel), as ToggleSubscribeTask does for its unsubscribe branch.
 */
public final class UnsubscribeTask implements Runnable {
    final AudioSubscribeModel model;
    final AudioBase album;

    public UnsubscribeTask(AudioSubscribeModel audioSubscribeModel, AudioBase audioBase) {
        this.model = audioSubscribeModel;
        this.album = audioBase;
    }

    @Override
    public final void run() {
        model.subscribeDb.deleteByKeys(album.getId(), "199999");
        model.cacheDb.deleteByKeys("199999", album.getId());
    }
}
