package com.uc.infoflow.qiqu.business.novel.util;

import com.uc.infoflow.qiqu.business.novel.controllers.NovelServiceHolder;
import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;

/**
 * The reader's in-memory caches: what it keeps of the chapters read is dropped once the reader
 * closes.
 */
public final class NovelCacheUtils {
    private NovelCacheUtils() {
    }

    /** Drops the chapter pages that the shared reader service keeps; nothing when none was made. */
    public static void clear() {
        AbstractNovelReaderService readerService = NovelServiceHolder.getInstance().getReaderService();
        if (readerService != null) {
            readerService.clearChapterCache();
        }
    }
}
