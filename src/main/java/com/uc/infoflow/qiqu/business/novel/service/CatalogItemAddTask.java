/*
 * Runnable that stores one chapter item for a novel through replaceItems on the cache database.
 * When a completion callback was supplied, it then posts that callback to the main thread through
 * the shared handler, whether or not anything was stored.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogResult;

import java.util.ArrayList;

final class CatalogItemAddTask implements Runnable {
    final NovelCatalogService catalogService;
    final CatalogItem chapter;
    final String novelId;
    final boolean forceSave;
    final Runnable callback;

    CatalogItemAddTask(NovelCatalogService service, CatalogItem chapter, String novelId, boolean forceSave,
            Runnable callback) {
        this.catalogService = service;
        this.chapter = chapter;
        this.novelId = novelId;
        // Kept as passed, so run() saves with forceSave and posts the callback if one is set.
        this.forceSave = forceSave;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // replaceItems takes a list, so the chapter is wrapped in a one-element list. That list
        // holds one entry even when the chapter is null, so only a null or empty novelId takes the
        // error branch below.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(this.chapter);
        CatalogCacheManager cache = this.catalogService.catalogCache;
        String novelId = this.novelId;
        boolean forceSave = this.forceSave;
        // The error result built here is not kept or returned, so this branch only skips the
        // write.
        if (TextUtils.isEmpty(novelId) || arrayList.size() == 0) {
            CatalogResult.ofErrorMessage("data == null");
        } else {
            System.currentTimeMillis();
            cache.database.replaceItems(novelId, arrayList, forceSave);
        }
        // The callback is posted rather than called, so it runs on the main looper and not on the
        // worker thread that runs this task.
        if (this.callback != null) {
            BaseNovelService.mainHandler.post(this.callback);
        }
    }
}
