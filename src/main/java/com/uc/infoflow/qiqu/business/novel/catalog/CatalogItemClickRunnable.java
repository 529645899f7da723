/*
 * Handles a catalog click off the caller's thread: it looks up the chapter at the clicked position
 * through the catalog service, points the stored NovelInfo at it, and hands both to
 * CatalogChapterOpenRunnable through ThreadManager.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.util.base.thread.ThreadManager;

final class CatalogItemClickRunnable implements Runnable {
    final int position;
    final NovelInfo novelInfo;
    final NovelCatalogPresenter presenter;

    CatalogItemClickRunnable(NovelCatalogPresenter novelCatalogPresenter, NovelInfo novelInfo, int i) {
        this.presenter = novelCatalogPresenter;
        this.novelInfo = novelInfo;
        this.position = i;
    }

    @Override
    public final void run() {
        CatalogItem clickedChapter = this.presenter.dispatcherCallback.getNovelCatalogService().getCatalogItemByIndex(this.novelInfo.getNovelId(), this.position);
        NovelInfo storedInfo = NovelModel.getInstance().getNovelInfo(this.novelInfo.getNovelId());
        // Nothing happens when either the stored book or the chapter at that position is missing.
        if (storedInfo != null && clickedChapter != null) {
            CatalogItem lastReadChapter = this.novelInfo.getReadingInfo();
            // The reading position is replaced only when the clicked chapter differs from the one
            // last read.
            if (lastReadChapter == null || lastReadChapter.chapterIndex != clickedChapter.chapterIndex) {
                storedInfo.setCatalogInfo(clickedChapter);
            }
            ThreadManager.post(2, new CatalogChapterOpenRunnable(this, storedInfo));
        }
    }
}
