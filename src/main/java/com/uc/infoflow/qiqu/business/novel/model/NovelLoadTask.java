package com.uc.infoflow.qiqu.business.novel.model;

final class NovelLoadTask implements Runnable {

    final NovelModel model;

    NovelLoadTask(NovelModel noveleditmodel) {
        model = noveleditmodel;
    }

    /**
     * Loads the model first. When nothing was stored, the shelf is restored from its backup and
     * saved back.
     */
    public final void run() {
        NovelModel noveleditmodel = model;
        model.load();
        if (model.hasBackupFile()) {
            NovelModel.restoreBackupIfNeeded(model);
            noveleditmodel.bookshelfDirty = true;
            model.scheduleSave();
        }
    }
}
