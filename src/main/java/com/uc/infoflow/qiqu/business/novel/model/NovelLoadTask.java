/*
 * Runnable that calls load, then, only when needLoadCustomNovels is true, loads custom novels,
 * sets customNovelsLoaded and calls notifyDataChanged, in that order.
 */
package com.uc.infoflow.qiqu.business.novel.model;

final class NovelLoadTask implements Runnable {

    final NovelModel model;

    NovelLoadTask(NovelModel noveleditmodel) {
        model = noveleditmodel;
    }

    public final void run() {
        NovelModel noveleditmodel = model;
        model.load();
        if (model.needLoadCustomNovels()) {
            model.loadCustomNovels();
            noveleditmodel.customNovelsLoaded = true;
            model.notifyDataChanged();
        }
    }
}
