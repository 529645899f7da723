/*
 * Plain mutable pair of a cache key and a count.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom.model;

public final class CacheItem {

    public int count;
    public String key;
}
