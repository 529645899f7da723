/*
 * Calls the manager's onImageUpdatate, which it reaches through the ImageSaveTask, its ImageHolder
 * and that holder's load task. Does nothing when no data callback is set.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class PostSaveTask implements Runnable {
    final ImageSaveTask owner;

    PostSaveTask(ImageSaveTask saveTask) {
        this.owner = saveTask;
    }

    @Override
    public final void run() {
        if (owner.holder.holder.manager.dataCallback != null) {
            owner.holder.holder.manager.dataCallback.onImageUpdatate();
        }
    }
}
