/*
 * Runnable that turns a chapter's raw bytes into pages and delivers them to the loader's listener,
 * with the page index to open and a list of chapters. Parsing, the page lookup and that list are
 * all built inside run(), so nothing is computed when no listener is set. The last argument of the
 * delivery is always 0.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.util.LinkedList;
import java.util.List;

final class ChapterDeliverTask implements Runnable {
    final CatalogController loader;
    final String novelId;
    final int requestType;
    final CatalogItem chapter;
    final byte[] rawData;
    final int index;
    final boolean isFirst;
    final boolean isLast;

    ChapterDeliverTask(CatalogController loader, String novelId, int requestType, CatalogItem chapter,
            byte[] rawData, int index, boolean isFirst, boolean isLast) {
        this.loader = loader;
        this.novelId = novelId;
        this.requestType = requestType;
        this.chapter = chapter;
        this.rawData = rawData;
        this.index = index;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    @Override
    public final void run() {
        if (this.loader.listener != null) {
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
            List parsedPages = this.loader.parseChapterPages(this.requestType, this.novelId, this.chapter, this.rawData);
            // The stored index is mapped to a position within the freshly parsed pages through
            // findPageIndex, so the listener opens the matching page.
            int findPageIndex = CatalogController.findPageIndex(parsedPages, this.index);
            List list = null;
            // The list names the chapters whose pages the reader drops. For purchased novels it
            // holds the chapters not yet bought, copied from the full catalog with null entries
            // dropped; for other novels, the chapters the cache evicts as far from the current one.
            if (NovelUtils.isPurchasedNovel(novelInfo)) {
                List fullCatalog = this.loader.catalogCache.snapshotItems();
                if (fullCatalog != null) {
                    list = new LinkedList();
                    int size = fullCatalog.size();
                    for (int i = 0; i < size; i++) {
                        CatalogItem item = (CatalogItem) fullCatalog.get(i);
                        if (item != null && !item.isBought) {
                            list.add(item);
                        }
                    }
                    // The loader's chapter content cache is cleared only when a snapshot existed.
                    // A null snapshot leaves the list null, and null is what the listener then
                    // receives.
                    this.loader.chapterContentCache.clear();
                }
            } else {
                list = this.loader.catalogCache.evictDistantItems();
            }
            this.loader.listener.onChapterReceived(this.requestType, this.novelId, this.chapter, parsedPages, findPageIndex, this.isFirst, this.isLast, list, 0);
        }
    }
}
