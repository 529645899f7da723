package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

/**
 * Opens a novel in the reader: the reader service for its type opens it, then the reader view
 * enters it with the current settings.
 */
final class OpenNovelTask implements Runnable {
    final NovelReaderPresenter presenter;
    final NovelInfo novelInfo;
    final String source;

    OpenNovelTask(NovelReaderPresenter presenter, NovelInfo novelInfo, String source) {
        this.presenter = presenter;
        this.novelInfo = novelInfo;
        this.source = source;
    }

    @Override
    public final void run() {
        NovelReaderPresenter.attachReaderService(this.presenter, this.novelInfo);
        new OpenReaderRunnable(this.presenter, this.novelInfo, this.source).run();
    }
}
