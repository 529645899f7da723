/*
 * Posted by ToggleSubscribeTask after a follow change. When run, it sends a LOAD_SUCCESS
 * SubscribeState through the task's AudioSubscribeModel, with the task's position as its status.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class ProgressRunnable implements Runnable {
    final ToggleSubscribeTask task;

    ProgressRunnable(ToggleSubscribeTask toggleSubscribeTask) {
        this.task = toggleSubscribeTask;
    }

    @Override
    public final void run() {
        SubscribeState subscribeState = new SubscribeState(NotifyItem.State.LOAD_SUCCESS);
        subscribeState.status = this.task.position;
        this.task.model.dispatchNotify(subscribeState);
    }
}
