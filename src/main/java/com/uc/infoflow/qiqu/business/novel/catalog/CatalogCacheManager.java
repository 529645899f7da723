/*
 * Keeps a book's stored chapter catalog in step with freshly fetched chapter lists. Instance
 * methods write through the database field and look up by ordinal or key through it, while most
 * reads go through static CatalogDatabase helpers and book-level catalog info goes through
 * CatalogStore. An incoming list is first reconciled with the stored rows and only then written
 * with mergeItems or saveItems. Reconciling means carrying over content info, read state or
 * new-chapter flags and assigning each item's index. No state is kept in fields besides the
 * database handle.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogStore;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelCatalogInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogCacheManager {
    public static final String TAG = CatalogCacheManager.class.getSimpleName();
    public CatalogDatabase database = new CatalogDatabase();

    /**
     * Numbers the non-null new items from 0 in list order and copies contentKey, contentSize and
     * wordCount onto them from matching stored brief items before merging the list into the store.
     * For example, new items [A, null, B] give A index 0 and B index 1.
     */
    public final boolean refreshCatalog(String bookId, List<CatalogItem> newItems) {
        long t1 = System.currentTimeMillis();
        List<CatalogItem> originBriefItems = CatalogDatabase.queryBriefItems(bookId);
        // The size is read once, only to decide whether to search at all; a null query result
        // counts as empty, so the inner loop is skipped.
        int index = originBriefItems == null ? 0 : originBriefItems.size();
        int position = 0;
        for (CatalogItem cur : newItems) {
            if (cur != null) {
                int npos = position + 1;
                cur.index = position;
                if (index > 0) {
                    // carry cached content info over from the matching stored item (by url, else by title)
                    for (CatalogItem origin : originBriefItems) {
                        // A stored item that has a url is matched only by url, ignoring the
                        // fragment; only a stored item without a url is matched by chapter name,
                        // so a url mismatch never falls back to the title.
                        if (origin != null) {
                            if (!TextUtils.isEmpty(origin.url)) {
                                if (NovelUtils.sameUrlIgnoringFragment(origin.url, cur.url)) {
                                    copyItemFields(origin, cur);
                                    // Removing the match stops one stored item from feeding two
                                    // new items; the break right after ends the for-each before
                                    // its iterator touches the changed list.
                                    originBriefItems.remove(origin);
                                    position = npos;
                                    break;
                                }
                            } else if (!TextUtils.isEmpty(origin.chapterName) && StringUtils.equals(origin.chapterName, cur.chapterName)) {
                                copyItemFields(origin, cur);
                                originBriefItems.remove(origin);
                                position = npos;
                                break;
                            }
                        }
                    }
                }
                position = npos;
            }
        }
        boolean success = this.database.mergeItems(bookId, newItems);
        long t2 = System.currentTimeMillis();
        return success;
    }

    /**
     * Copies readState from the given items onto stored items with the same chapterId and merges
     * the stored list back, so the stored rows keep all their other fields. Returns false without
     * touching the store for an empty bookId or an empty or null item list.
     */
    public final boolean updateReadState(String bookId, List<CatalogItem> items) {
        int nLocalSize;
        if (StringUtils.isEmpty(bookId) || items == null || items.size() == 0) {
            nLocalSize = 0;
        } else {
            boolean success;
            List<CatalogItem> origin = CatalogDatabase.queryItems(bookId, null);
            if (origin != null) {
                nLocalSize = origin.size();
            } else {
                nLocalSize = 0;
            }
            if (nLocalSize > 0) {
                // Keyed by chapterId, so when two given items share one the later wins; given
                // items whose chapterId is not stored are not written on this path.
                Map<String, CatalogItem> dict = new HashMap();
                for (CatalogItem item : items) {
                    if (item != null) {
                        dict.put(item.chapterId, item);
                    }
                }
                for (CatalogItem cur : origin) {
                    if (cur != null) {
                        CatalogItem item2 = (CatalogItem) dict.get(cur.chapterId);
                        if (item2 != null) {
                            cur.readState = item2.readState;
                        }
                    }
                }
                success = this.database.mergeItems(bookId, origin);
            } else {
                // With nothing stored, the given items are merged exactly as passed in.
                success = this.database.mergeItems(bookId, items);
            }
            // nLocalSize is reused here as a 1/0 success flag for the return.
            nLocalSize = success ? 1 : 0;
        }
        return nLocalSize != 0;
    }

    /**
     * Replaces every chapter after the reader's latest one with the given list. Example: the
     * latest item has index 4 and the book counts 10 items; ordids 5 to 9 are set aside, chapters
     * after 4 are deleted, and the surviving new items are numbered 5, 6 and on. With no latest
     * item nCurPos stays -1 and numbering starts at 0.
     */
    public final boolean replaceCatalogAfterCurrent(String bookId, List<CatalogItem> items) {
        boolean saved = false;
        if (!(items == null || items.size() == 0)) {
            long t1 = System.currentTimeMillis();
            CatalogItem curItem = CatalogDatabase.queryLatestItem(bookId, true, false);
            int nCurPos = -1;
            if (curItem != null) {
                nCurPos = curItem.index;
            }
            // Must be filled before the deletion below, because markNewChapters compares the new
            // items against these rows.
            List<CatalogItem> oldCachedItems = new ArrayList();
            if (nCurPos >= 0) {
                int nBookCount = CatalogDatabase.countItems(bookId);
                for (int i = nCurPos + 1; i < nBookCount; i++) {
                    CatalogItem oldItem = this.database.getItemByOrdid(bookId, i);
                    if (oldItem != null) {
                        oldCachedItems.add(oldItem);
                    }
                }
            }
            CatalogDatabase.deleteChaptersAfter(bookId, nCurPos);
            // Changes items in place, so the caller's list also loses the dropped entries.
            removeUpdatedItems(bookId, items);
            this.database.clearNewChapterFlags(bookId);
            for (CatalogItem item : items) {
                if (item != null) {
                    // Null entries are skipped and take no index.
                    nCurPos++;
                    item.index = nCurPos;
                    markNewChapters(item, oldCachedItems);
                }
            }
            saved = this.database.saveItems(bookId, items);
        }
        return saved;
    }

    /**
     * Only acts when the given list is longer than the stored catalog. Given items whose chapterId
     * is not among the stored items are flagged isNew and saved; their index is left as the caller
     * set it.
     */
    public final boolean appendMissingChapters(String bookId, List<CatalogItem> items) {
        boolean saved = false;
        if (!(StringUtils.isEmpty(bookId) || items == null || items.size() == 0)) {
            List<CatalogItem> originItems = CatalogDatabase.queryItems(bookId, null);
            int originItemCount = originItems != null ? originItems.size() : 0;
            if (items.size() > originItemCount) {
                List<CatalogItem> waitInsertItems = new ArrayList();
                if (originItemCount > 0) {
                    Map<String, CatalogItem> dict = new HashMap();
                    for (CatalogItem item : originItems) {
                        if (item != null) {
                            dict.put(item.chapterId, item);
                        }
                    }
                    for (CatalogItem newItem : items) {
                        if (newItem != null && !dict.containsKey(newItem.chapterId)) {
                            newItem.isNew = true;
                            waitInsertItems.add(newItem);
                        }
                    }
                }
                saved = this.database.saveItems(bookId, waitInsertItems);
            }
        }
        return saved;
    }

    /**
     * An item counts as new unless some old item has both the same chapterId and the same url, so
     * a changed url under the same chapterId still marks it new.
     */
    private static void markNewChapters(CatalogItem item, List<CatalogItem> originItems) {
        item.isNew = true;
        for (CatalogItem originItem : originItems) {
            if (originItem != null && StringUtils.equals(originItem.chapterId, item.chapterId) && StringUtils.equals(originItem.url, item.url)) {
                item.isNew = false;
            }
        }
    }

    /**
     * Removes from newItems each item whose url is already stored for the book, or whose chapterId
     * and chapter name equal those in getNovelCatalogInfo. Items with an empty url are always
     * kept. An item hitting both checks is added twice, which removeAll handles.
     */
    private void removeUpdatedItems(String bookId, List<CatalogItem> newItems) {
        List<CatalogItem> updatedItems = new ArrayList();
        for (CatalogItem item : newItems) {
            if (!(item == null || TextUtils.isEmpty(item.url))) {
                if (this.database.getItemByKey(bookId, item.url) != null) {
                    updatedItems.add(item);
                }
                // Fetched again for every item with a url, each time querying the latest stored
                // item.
                NovelCatalogInfo lastUpdate = getNovelCatalogInfo(bookId);
                if (lastUpdate != null && StringUtils.equals(lastUpdate.lastChapterId, item.chapterId) && StringUtils.equals(lastUpdate.chapterName, item.chapterName)) {
                    updatedItems.add(item);
                }
            }
        }
        if (updatedItems.size() > 0) {
            Log.d(TAG, "appendUpdateCatalogItems exist.");
            newItems.removeAll(updatedItems);
        }
    }

    /**
     * Numbers the items on from the stored last item's index, starting at 0 when the book has
     * none; a last index of 9 with three items gives 10, 11 and 12. Stored new-chapter flags are
     * cleared and the appended items are not flagged new either.
     */
    public final boolean appendChapters(String bookId, List<CatalogItem> items) {
        boolean saved = false;
        if (!(items == null || items.size() == 0)) {
            long t1 = System.currentTimeMillis();
            int lastIndex = -1;
            CatalogItem lastItem = this.database.getLastItem(bookId);
            if (lastItem != null) {
                lastIndex = lastItem.index;
            }
            this.database.clearNewChapterFlags(bookId);
            for (CatalogItem item : items) {
                if (item != null) {
                    lastIndex++;
                    item.index = lastIndex;
                    item.isNew = false;
                }
            }
            saved = this.database.saveItems(bookId, items);
        }
        return saved;
    }

    /**
     * Updates the book's catalog info when CatalogStore already has the book and inserts it
     * otherwise; a null argument returns false without touching the store.
     */
    public static boolean saveCatalog(NovelCatalogData novelCatalog) {
        boolean saved = false;
        if (novelCatalog != null) {
            if (CatalogStore.hasBook(novelCatalog.bookId)) {
                saved = CatalogStore.updateCatalogInfo(novelCatalog);
                NovelLog.sdLogD("novel_catalog", "updateCatalog id : " + novelCatalog.bookId + " result : " + saved);
            } else {
                saved = CatalogStore.saveCatalogInfo(novelCatalog);
                NovelLog.sdLogD("novel_catalog", "addCatalog id : " + novelCatalog.bookId + " result : " + saved);
            }
            NovelLog.commit();
        }
        return saved;
    }

    public static String getOssDomain(String bookId) {
        return CatalogStore.getOssDomain(bookId);
    }

    public static NovelCatalogData getCatalogData(String bookId, int fields) {
        if (StringUtils.isEmpty(bookId)) {
            return null;
        }
        return CatalogDatabase.getBookInfo(bookId);
    }

    /**
     * True only when the book info exists and at least one catalog item is stored for it.
     */
    public static boolean hasCatalogItems(String bookId) {
        boolean bookCached = true;
        long t1 = System.currentTimeMillis();
        if (CatalogDatabase.getBookInfo(bookId) != null) {
            bookCached = true;
        } else {
            bookCached = false;
        }
        if (bookCached) {
            int itemCount = CatalogDatabase.countItems(bookId);
            if (itemCount > 0) {
                bookCached = true;
            } else {
                bookCached = false;
            }
        }
        return bookCached;
    }

    /**
     * Turns the stored catalog into chapter states, keeping only items whose status is 0. An empty
     * or null catalog still gives a successful result with null data, and a failed query passes
     * its error code on.
     */
    public static CatalogResult getCatalogResult(String bookId) {
        List<CatalogChapterState> chapterStates;
        long t1 = System.currentTimeMillis();
        CatalogResult result = CatalogDatabase.queryCatalogItems(bookId);
        if (result.isSuccess()) {
            List<CatalogItem> catalog = (List) result.data;
            if (catalog == null || catalog.size() <= 0) {
                chapterStates = null;
            } else {
                List<CatalogChapterState> statesList = new ArrayList(catalog.size());
                for (CatalogItem item : catalog) {
                    if (item != null && item.status == 0) {
                        statesList.add(new CatalogChapterState(item));
                    }
                }
                chapterStates = statesList;
            }
            result = CatalogResult.of(chapterStates);
        } else {
            result = CatalogResult.ofErrorCode(result.mErrorCode);
        }
        return result;
    }

    /**
     * Returns null for an empty bookId or a negative position before touching the store.
     */
    public final CatalogItem getItemAt(String bookId, int position) {
        if (StringUtils.isEmpty(bookId) || position < 0) {
            return null;
        }
        return this.database.getItemByOrdid(bookId, position);
    }

    public final CatalogItem getLastItem(String bookId) {
        return this.database.getLastItem(bookId);
    }

    /**
     * Copies only values that are set in src (a non-empty key, a positive size or word count), so
     * target keeps its own value for each one that is not.
     */
    public static void copyItemFields(CatalogItem src, CatalogItem target) {
        if (target != null && src != null) {
            if (!TextUtils.isEmpty(src.contentKey)) {
                target.contentKey = src.contentKey;
            }
            if (src.contentSize > 0) {
                target.contentSize = src.contentSize;
            }
            if (src.wordCount > 0) {
                target.wordCount = src.wordCount;
            }
        }
    }

    /**
     * Describes the book's latest catalog chapter, built from the latest stored item, or taken
     * from the source book's update record when no such item exists. Returns null when the model
     * has no NovelInfo for the id or neither source gives data; otherwise novelId is set on the
     * result.
     */
    public final NovelCatalogInfo getNovelCatalogInfo(String novelId) {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        if (novelInfo == null) {
            return null;
        }
        NovelCatalogInfo info = null;
        CatalogItem item = CatalogDatabase.queryLatestItem(novelId, true, false);
        if (item != null) {
            info = new NovelCatalogInfo();
            info.sourceId = novelInfo.sourceId;
            info.sourceBookId = novelInfo.sourceBookId;
            info.sourceUrl = item.url;
            info.lastChapterId = item.chapterId;
            info.chapterName = item.chapterName;
            info.lastUpdateTime = item.lastUpdateTime;
        }
        // fall back to the stored update record of the source book
        if (info == null) {
            info = CatalogDatabase.queryUpdateRecord(novelInfo.sourceId, novelInfo.sourceBookId);
        }
        if (info == null) {
            return info;
        }
        info.novelId = novelId;
        return info;
    }
}
