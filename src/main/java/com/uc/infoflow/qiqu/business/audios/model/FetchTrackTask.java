/*
 * Reads one played record by id from LocalAudioModel.recordDao on the thread that runs this task,
 * then posts the result, which may be null, to ThreadManager queue 2 inside an ItemAddRunnable.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.util.base.thread.ThreadManager;

public final class FetchTrackTask implements Runnable {
    final String id;
    final LocalAudioModel model;

    public FetchTrackTask(LocalAudioModel localAudioModel, String str) {
        this.model = localAudioModel;
        this.id = str;
    }

    @Override
    public final void run() {
        AudioItem2 audioItem2 = (AudioItem2) this.model.recordDao.queryOne(this.id);
        ThreadManager.post(2, new ItemAddRunnable(this, audioItem2));
    }
}
