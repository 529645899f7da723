/*
 * Runnable that hands a load outcome, fixed when the task is built, to one
 * IAccountDataLoadListener on whichever thread runs it.
 */
package com.uc.infoflow.qiqu.business.novel.model;

final class AccountLoadResultTask
    implements Runnable {

    final NovelAccountDataModel model;
    final com.uc.infoflow.qiqu.business.novel.model.NovelAccountDataModel.IAccountDataLoadListener listener;
    final boolean loaded;

    AccountLoadResultTask(NovelAccountDataModel novelasupporter, com.uc.infoflow.qiqu.business.novel.model.NovelAccountDataModel.IAccountDataLoadListener ilistener, boolean flag) {
        model = novelasupporter;
        listener = ilistener;
        loaded = flag;
    }

    public final void run() {
        // A null listener throws NullPointerException here, on the running thread.
        listener.loadResult(loaded);
    }
}
