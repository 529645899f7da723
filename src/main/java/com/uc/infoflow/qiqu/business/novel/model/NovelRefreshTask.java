package com.uc.infoflow.qiqu.business.novel.model;

/**
 * Runs the model's shelf save on whichever thread posts it.
 */
final class NovelRefreshTask implements Runnable {

    final NovelModel model;

    NovelRefreshTask(NovelModel novel) {
        model = novel;
    }

    public final void run() {
        model.saveNovelInfos();
    }
}
