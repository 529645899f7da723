/*
 * Plain holder for one book's fetched catalog: book metadata, content URL prefixes, pay and update
 * modes, and a chapter list that starts as an empty list.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import java.util.ArrayList;
import java.util.List;

public final class NovelCatalogData {
    public String authorName;
    public String bookId;
    /** Source the catalog was read from, and the key derived from book and source. */
    public String sourceId;
    public String catalogKey;
    public String bookName;
    public List chapterList;
    public String chargeUrlPrefix;
    public String categoryName;
    public long fetchTime;
    public String freeUrlPrefix;
    public int loadState;
    public int payMode;
    public int sortIndex;
    public String shortUrlPrefix;
    /**
     * Stays -1 until a fetch sets it; RemoteCatalogTask sets 0 or 1.
     */
    public int updateType;
    public long updateTime;

    public NovelCatalogData() {
        this.bookId = "";
        this.bookName = "";
        this.authorName = "";
        this.categoryName = "";
        this.payMode = 0;
        this.updateType = -1;
        this.sortIndex = 0;
        this.shortUrlPrefix = "";
        this.loadState = 0;
        this.chapterList = new ArrayList();
    }

    public final int getItemCount() {
        return this.chapterList.size();
    }

    /**
     * Null items are dropped, so getItemCount counts only added chapters.
     */
    public final void addChapter(CatalogItem catalogItem) {
        if (catalogItem != null) {
            this.chapterList.add(catalogItem);
        }
    }
}
