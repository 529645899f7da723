/*
 * Holds per-upload extras: params merged into records, an optional CacheConfig stat, and the
 * useStat switch. getParams and getStat create empty objects on first call, so hasParams or
 * hasStat is true after any such call.
 */
package com.wa.base.wa.cache;

import java.util.HashMap;

public final class UploadOptions {
     public HashMap extraMap;
     public String tag;

    public HashMap params;

    public CacheConfig stat;

    public boolean useStat = false;

    public final HashMap getParams() {
        if (this.params == null) {
            this.params = new HashMap();
        }
        return this.params;
    }

    public final CacheConfig getStat() {
        if (this.stat == null) {
            this.stat = new CacheConfig();
        }
        return this.stat;
    }

    public final boolean hasParams() {
        return this.params != null;
    }

    public final boolean hasStat() {
        return this.stat != null;
    }
}
