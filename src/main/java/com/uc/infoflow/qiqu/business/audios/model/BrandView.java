/*
 * Runnable that removes one audio from two stores and then posts a NotifyRunnable built from
 * itself through ThreadManager with level 2.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.util.base.thread.ThreadManager;

public final class BrandView implements Runnable {
    final AudioSubscribeModel presenter;
    final AudioBase audio;

    public BrandView(AudioSubscribeModel presenter, AudioBase audioBase) {
        this.presenter = presenter;
        this.audio = audioBase;
    }

    @Override
    public final void run() {
        // The two stores take the keys in opposite order: the id comes first here and second in
        // the cacheDb call below.
        this.presenter.subscribeDb.deleteByKeys(this.audio.getId(), "199999");
        this.presenter.cacheDb.deleteByKeys("199999", this.audio.getId());
        // Posted only after both delete calls have returned.
        ThreadManager.post(2, new NotifyRunnable(this));
    }
}
