/*
 * Snapshot of one chapter's display state taken from a CatalogItem: status holds the chapter
 * index, title the chapter name, and available the item's isFree result.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.text.TextUtils;

public final class CatalogChapterState {
    public boolean available;
    public boolean hasContentUrl;
    public boolean locked;
    public int status;
    public String title;

    public CatalogChapterState() {
        this.status = -1;
        this.title = "";
        this.hasContentUrl = false;
        this.locked = false;
        this.available = true;
    }

    /**
     * A null item keeps the defaults: status -1, empty title, no content URL, unlocked and
     * available.
     */
    public CatalogChapterState(CatalogItem catalogItem) {
        boolean z = true;
        this.status = -1;
        this.title = "";
        this.hasContentUrl = false;
        this.locked = false;
        this.available = true;
        if (catalogItem != null) {
            this.status = catalogItem.chapterIndex;
            this.title = catalogItem.chapterName;
            // An empty or null contentUrl gives hasContentUrl false.
            if (TextUtils.isEmpty(catalogItem.contentUrl)) {
                z = false;
            }
            this.hasContentUrl = z;
            this.locked = catalogItem.locked;
            this.available = catalogItem.isFree();
        }
    }
}
