/*
 * A two-entry, least-recently-used cache of recommendation results keyed by tab id.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GalleryDataCache {

    LRULinkedHashMap entries;

    static class LRULinkedHashMap extends LinkedHashMap {
        int maxSize;

        public LRULinkedHashMap() {
            // The true flag orders entries by access, so with A and B cached, reading A and then
            // adding C evicts B.
            super(2, 0.75F, true);
            this.maxSize = 0;
            this.maxSize = 2;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (this.size() > this.maxSize) {
                return true;
            }
            return false;
        }
    }

    public GalleryDataCache() {
        this.entries = new LRULinkedHashMap();
    }
}
