/*
 * Loads a novel catalog from a binary file through DataSerializer's sequential read calls, either
 * only the book and source ids or the full chapter list. getCatalog opens the file and picks one
 * of two parsers. Both parsers read from the current channel position in a fixed order, so the
 * field sequence here must match the layout of the file exactly. Each parser stores its result in
 * currentCatalog and returns it. Exceptions during parsing are reported, and whatever was parsed
 * before the failure is returned.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

public final class CatalogFileReader extends DataSerializer {
    /**
     * Assigned by a parse that passes the header check; both parsers return it, including after a
     * caught exception.
     */
    private NovelCatalogData currentCatalog;
    public CatalogFileReader(String catalogRelativePath) {
        super(catalogRelativePath);
    }

    /**
     * Returns null when open fails or when the header check rejects the file. With basicInfo true
     * only the first two strings are read, which avoids walking every chapter.
     */
    public final NovelCatalogData getCatalog(boolean basicInfo) {
        long j = 0;
        long currentTimeMillis = System.currentTimeMillis();
        NovelCatalogData result = null;
        if (open()) {
            if (basicInfo) {
                result = unserializeBasicCatalog();
            } else {
                result = unserializeFullCatalog();
            }
            j = System.currentTimeMillis();
        }
        return result;
    }

    private NovelCatalogData unserializeFullCatalog() {
        NovelCatalogData novelCatalogData = null;
        Log.v("performance test", "start unserialize catalog file...");
        long startTime = System.currentTimeMillis();
        try {
            // The first int is a length for the record; if canRead rejects it, null is returned
            // and currentCatalog is left as it was.
            if (!canRead(getInt())) {
                return novelCatalogData;
            }
            currentCatalog = new NovelCatalogData();
            currentCatalog.bookId = readString();
            currentCatalog.sourceId = readString();
            // catalogKey is not stored in the file but derived from the two ids, so the basic
            // parse, which skips this step, leaves it unset.
            currentCatalog.catalogKey = NovelUtils.md5Join(currentCatalog.bookId, currentCatalog.sourceId);
            // skipped field
            readString();
            currentCatalog.updateTime = getLong();
            // chapterCount is only an upper bound: the loop also ends at the first chapter whose
            // length prefix fails canRead, so the catalog can hold fewer chapters.
            int chapterCount = getInt();
            CatalogItem catalogItem = null;
            int i = 0;
            int chapterIndex = 0;
            while (i < chapterCount) {
                catalogItem = null;
                if (channel != null) {
                    catalogItem = new CatalogItem();
                    // Each chapter starts with its own length prefix; a rejected one leaves
                    // catalogItem null, and the check below ends the whole loop.
                    if (canRead(getInt())) {
                        catalogItem.chapterId = readString();
                        catalogItem.chapterName = readString();
                        catalogItem.contentUrl = readString();
                        catalogItem.contentKey = readString();
                        catalogItem.offlineFilePath = readString();
                        catalogItem.chapterUpdateTime = getLong();
                        catalogItem.contentSize = getLong();
                        catalogItem.indexStart = getInt();
                        catalogItem.indexEnd = getInt();
                        // skipped field
                        getInt();
                        catalogItem.chapterType = getInt();
                        catalogItem.isVip = getInt() == 1;
                        // Sub-entries are read only to move the read position past them and are
                        // not attached to the chapter. The middle string of each sub-entry is
                        // dropped, and the loop stops at the first rejected sub-entry.
                        int snCount = getInt();
                        for (int k = 0; k < snCount; k++) {
                            ChapterInfo chapterSonInfo = null;
                            if (canRead(getInt())) {
                                chapterSonInfo = new ChapterInfo();
                                chapterSonInfo.title = readString();
                                readString();
                                chapterSonInfo.url = readString();
                            }
                            if (chapterSonInfo == null) {
                                break;
                            }
                        }
                    } else {
                        catalogItem = null;
                    }
                }
                if (catalogItem == null) {
                    break;
                }
                // index is the zero-based position in read order, so the third chapter read gets
                // index 2, whatever its id.
                catalogItem.index = chapterIndex;
                currentCatalog.addChapter(catalogItem);
                i++;
                chapterIndex++;
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        } catch (OutOfMemoryError error) {
            ExceptionHandler.processFatalException(error);
        }
        long endTime = System.currentTimeMillis();
        Log.v("performance test", "end unserialize catalog file use: " + (endTime - startTime));
        novelCatalogData = currentCatalog;
        return novelCatalogData;
    }

    /**
     * Reads the header check and the two id strings; catalogKey, updateTime and the chapter list
     * stay at their defaults.
     */
    private NovelCatalogData unserializeBasicCatalog() {
        Log.v("performance test", "start unserializeBasic catalog file...");
        long startTime = System.currentTimeMillis();
        try {
            if (!canRead(getInt())) {
                return null;
            }
            currentCatalog = new NovelCatalogData();
            currentCatalog.bookId = readString();
            currentCatalog.sourceId = readString();
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        } catch (OutOfMemoryError error) {
            ExceptionHandler.processFatalException(error);
        }
        long endTime = System.currentTimeMillis();
        Log.v("performance test", "end unserializeBasic catalog file use: " + (endTime - startTime));
        return currentCatalog;
    }
}
