/*
 * Runnable that only calls the model's load on whatever thread runs it.
 */
package com.uc.infoflow.qiqu.business.novel.model;

final class NovelModelReloadTask implements Runnable {
    final NovelModel model;

    NovelModelReloadTask(NovelModel model) {
        this.model = model;
    }

    public final void run() {
    	model.load();
    }
}
