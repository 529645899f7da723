/*
 * Buffers, per category, the records waiting to be written to disk. enqueue runs each item through
 * a WaFsmCore with a plan narrowed by CacheRequestPlan.prepare, and the resulting
 * CacheFinishCallback either uploads at once or appends to this cache's pending list and stats.
 * checkFlush posts a FlushTask when a list or the global pending count reaches its limit. flushAll
 * saves every cache in allCaches; a cache with a relatedCache is written together with that cache
 * through its relatedMap. Static state is shared by all categories, while per-cache fields are
 * changed under the cache's own monitor.
 */
package com.wa.base.wa.cache;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.component.stats.StatsReporter;
import com.wa.base.wa.config.CategoryConfig;
import com.wa.base.wa.config.WaPlanConfig;
import com.wa.base.wa.config.WaSetting;
import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.thread.MessageQueue;
import com.wa.base.wa.util.WaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class CategoryCache implements WaCacheInterface, Comparable {

    /**
     * Counter for the current batch of callback-less items. Each enqueue adds one and each
     * finished item subtracts one. flushAll(true) moves the current counter into pendingCounters
     * and starts a new one.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);

    /**
     * Retired batch counters. The item that drives one to zero removes it and posts the completion
     * message.
     */
    static Set pendingCounters = Collections.synchronizedSet(new HashSet());
    HashMap pendingData;
    HashMap pendingDataCopy;
    ArrayList pendingList;
    CacheConfig pendingItemStat;
    /**
     * Global count of pending records across categories. CacheFinishCallback raises it, and each
     * successful save in flushAll lowers it by the value saveAll returns.
     */
    static volatile int pendingCount;
    private HashMap relatedMap;
    /**
     * Number of bodies queued by caches that name this one as relatedCache, so flushAll sees work
     * held only in related caches.
     */
    int relatedPending;
    /**
     * Set when a related cache gains stat data, for the same reason.
     */
    boolean needsFlush;
    /**
     * Plans keyed by name or name#strategy class, filled by CacheFactory.getPlan.
     */
    HashMap planMap;
    CategoryConfig config;
    CategoryCache relatedCache;
    final String mCategory;
    private HashMap timeMap;
    static String systemHead;
    /**
     * Stored in planMap when a plan has no non-empty phase, so the lookup stops rebuilding it.
     */
    static final CacheRequestPlan nullPlan;
    long lastFlushTime;
    /**
     * Orders caches by descending uploadType: this type 2 against another's 1 gives -(2-1) = -1,
     * so higher types come first in allCaches. Distinct caches with equal types compare as 1
     * rather than 0, so the TreeSet keeps both. equals is not overridden here, so only the same
     * object yields 0.
     */
    @Override
    public final int compareTo(  Object categoryCache ) {
        CategoryConfig categoryConfig = CategoryConfig.getConfig(((CategoryCache) categoryCache).mCategory);
        int otherOrder = categoryConfig.uploadType;
        categoryConfig = CategoryConfig.getConfig(this.mCategory);
        int order = categoryConfig.uploadType;
        boolean isSame = equals(categoryCache);
        int compareValue = -(order - otherOrder);   //upload order
        return (compareValue != 0 || isSame) ? compareValue : 1;
    }

     /**
      * Every new cache is added to allCaches under that set's lock.
      */
     CategoryCache( String category) {
        this.relatedMap = null;
        this.relatedPending = 0;
        this.needsFlush = false;
        this.relatedCache = null;
        this.mCategory = category;
        this.config = CategoryConfig.getConfig(this.mCategory);
        if (this.config == null) {
            AppHolder.getInstance().assertFail( null);
        }
        synchronized (allCaches) {
            allCaches.add(this);
        }
    }

    @Override
    public final void setRelatedCache( WaCacheInterface categoryCache) {
        if (categoryCache instanceof CategoryCache) {
            this.relatedCache = (CategoryCache) categoryCache;
            if (this.relatedCache.relatedMap == null) {
                this.relatedCache.relatedMap = new HashMap();
            }
            if (!this.relatedCache.relatedMap.containsKey(this.mCategory)) {
                this.relatedCache.relatedMap.put(this.mCategory, this);
                return;
            }
            return;
        }
        AppHolder.getInstance().assertFail("relatedCache type error");
    }

    @Override
    public final String toString() {
        return this.mCategory;
    }

    static TreeSet allCaches;

    static {
        allCaches = new TreeSet();
        nullPlan = new CacheRequestPlan("nullconfig");
    }

    /**
     * Category "0" disables and clears every cache. Otherwise it collects the named categories
     * plus the planMap keys of each matching cache, then disables and clears each cache whose
     * category is in that set. A name is removed from the set on its first match.
     */
    public static void disableCategories( Set categories) {
        synchronized (allCaches) {
            HashSet cats;
            if (categories.contains("0")) {
                  Iterator it = allCaches.iterator();
                while (it.hasNext()) {
                      CategoryCache ca = (com.wa.base.wa.cache.CategoryCache) it.next();
                    if (ca != null) {
                        synchronized (ca) {
                            ca.config.disabled = true;
                            ca.clearData(true);
                        }
                    }
                }
                return;
            }
            cats = new HashSet();
              Iterator it2 = allCaches.iterator();
            while (it2.hasNext()) {
                  CategoryCache categoryCache = (CategoryCache) it2.next();
                if (categories.contains(categoryCache.mCategory)) {
                    cats.add(categoryCache.mCategory);
                    if (categoryCache.planMap != null) {
                        Iterator keys = categoryCache.planMap.keySet().iterator();
                        while (keys.hasNext()) {
                            cats.add(keys.next());
                        }
                    }
                }
            }

              Iterator it3 = allCaches.iterator();
            while (it3.hasNext()) {
                  CategoryCache cach = (com.wa.base.wa.cache.CategoryCache) it3.next();
                if (cats.remove(cach.mCategory)) {
                    cach.config.disabled = true;
                    cach.clearData(true);
                }
            }
        }
    }

    /**
     * Creates the cache directory of each upload type before flushAll writes.
     */
    static void ensureDirs() {
          int[] uploadTypes = CategoryConfig.uploadTypes;
        for (int i : uploadTypes) {
            makeDir(i);
        }
    }

    static void makeDir(int upload) {
        new File(WaHelper.getCacheDir(upload)).mkdirs();
    }

    /**
     * Only a cache without relatedCache writes. It puts its own records and those of every cache
     * in relatedMap into one session and commits them together. Returns the total written size,
     * which is always 0 for a related cache, or -1 when the commit fails.
     */
    final long saveAll(long currentTimeMillis, String flushPath,   String category,   ArrayList pendingList,   CacheConfig pendingItemStat) {
        long fileSize = 0;
        if (this.relatedCache == null) {
              Object session = WaHelper.newSession();
            if (this.relatedCache == null) {
                fileSize = 0 + WaHelper.writeRecords(session, category, pendingList, pendingItemStat, systemHead);
            }
            if (this.relatedMap != null) {
                  Iterator it = this.relatedMap.values().iterator();
                while (it.hasNext()) {
                      CategoryCache next = (CategoryCache) it.next();
                    synchronized (next) {
                        // A related cache with neither a list nor stat is skipped; one that has
                        // either still goes to writeRecords.
                        if (next.pendingList == null) {
                            if (next.pendingItemStat == null) {
                                continue;
                            }
                        }
                        fileSize += WaHelper.writeRecords(session, next.config.getCategoryTag(next.mCategory), next.pendingList, next.pendingItemStat, systemHead);
                    }
                }
            }
            // A failed commit gives -1, so flushAll keeps the pending data and count for a later
            // try.
            if (!WaHelper.commit(session, currentTimeMillis, flushPath, category)) {
                new Throwable();
                fileSize = -1;

            } else {
                StatsReporter.instance.addCount("E5FFFDF082B7E88B73195E0ED684035D", fileSize);
            }
        }
        return fileSize;
    }

    /**
     * With true, a cache that has a relatedCache is left unchanged, since the cache it points to
     * writes and clears its data. A writing cache clears its own data and, passing false, each
     * related cache's data.
     */
    final void clearData(boolean shouldClearRelated) {
        if (!shouldClearRelated || this.relatedCache == null) {
            this.pendingData = null;
            this.pendingList = null;
            this.pendingItemStat = null;
            if (this.relatedMap != null) {
                  Iterator it = this.relatedMap.values().iterator();
                while (it.hasNext()) {
                      CategoryCache cach = (CategoryCache) it.next();
                    synchronized (cach) {
                        cach.clearData(false);
                    }
                }
            }
            this.relatedPending = 0;
            this.needsFlush = false;
        }
    }

    /**
     * Posts a FlushTask when this list reaches the category's flushThreshold or the global
     * pendingCount reaches WaSetting.getMaxCount(). For example, a threshold of 50 and a listSize
     * of 50 sets overSize.
     */
    static void checkFlush(CategoryCache cache, int listSize) {
        boolean overCount = true;
        boolean overSize;
        if (listSize >= cache.config.flushThreshold) {
            overSize = true;
        } else {
            overSize = false;
        }
        if (pendingCount < WaSetting.getMaxCount()) {
            overCount = false;
        }
        if (overSize || overCount) {
            MessageQueue.post(3, new FlushTask(cache, overCount, overSize));
        }
    }

    /**
     * With true, the current batch counter is retired, so items still in flight can signal when
     * that batch ends. Each cache with a list, stat, related items or needsFlush is saved with one
     * shared timestamp. A cache with a relatedCache gets 0 from saveAll and is left unchanged by
     * clearData(true), so its data waits for its writing cache.
     */
    public static void flushAll( boolean flushButKeepCallback) {
        if (flushButKeepCallback) {
            pendingCounters.add(sequenceCounter);
            sequenceCounter = new AtomicInteger(0);
        }
        ensureDirs();
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (allCaches) {
              Iterator it = allCaches.iterator();
            while (it.hasNext()) {
                  CategoryCache catech = (CategoryCache) it.next();
                try {
                    synchronized (catech) {
                        if (!(catech.pendingList == null && catech.pendingItemStat == null && catech.relatedPending <= 0 && !catech.needsFlush)) {
                             long saveAll = catech.saveAll(currentTimeMillis, WaHelper.getCacheDir(catech.config.uploadType),
                                    catech.config.getCategoryTag(catech.mCategory), catech.pendingList,
                                    catech.pendingItemStat);
                            if (saveAll >= 0) {
                                catech.clearData(true);
                                pendingCount = (int) (((long) pendingCount) - saveAll);
                                catech.lastFlushTime = currentTimeMillis;
                            }
                        }
                    }
                } catch ( NullPointerException e) {
                    new StringBuilder("waCacheCats = ").append(allCaches);
                    AppHolder.getInstance().assertFail(e.toString());
                }
            }
        }
    }

    @Override
    public final void putData( WaCacheItemInterface item,   CacheRequestPlan plan,   UploadOptions uploadOptions,   String... plans) {
          WaEntry.IWaTester tester = CategoryConfig.getTester();
        if (tester != null) {
            tester.onStat(item, plan, uploadOptions, plans);
        }
        enqueue(null, item, plan, plans, uploadOptions);
    }

    @Override
    public final void uploadData(  WaCacheItemInterface waCacheItemInterface,   WaEntry.IUploadCallback iUploadCallback,   CacheRequestPlan cacheRequestPlan,   UploadOptions uploadOptions,   String... plans) {
        enqueue(iUploadCallback, waCacheItemInterface, cacheRequestPlan, plans, uploadOptions);
    }

    private void enqueue( WaEntry.IUploadCallback iUploadCallback,   WaCacheItemInterface waCacheItemInterface,   CacheRequestPlan cacheRequestPlan,   String[] plans,   UploadOptions uploadOptions) {
        // Items are dropped when null or when the category is disabled.
        if (waCacheItemInterface != null && !this.config.disabled) {
            // Double-checked lazy creation; pendingDataCopy is passed to the item as head data.
            if (this.pendingData == null) {
                synchronized (this) {
                    if (this.pendingData == null) {
                        this.pendingDataCopy = new HashMap();
                        this.pendingData = new HashMap();
                    }
                }
            }

              HashMap headData = this.pendingDataCopy != null ? this.pendingDataCopy : new HashMap();
              String[] statKeys = WaPlanConfig.getStatKeys();
              boolean lightweight = plans == null && (uploadOptions == null || !uploadOptions.hasParams()) && statKeys == null && (uploadOptions == null || !uploadOptions.hasStat());
              boolean hasCallback = iUploadCallback != null;
              CacheRequestPlan preparedPlan = CacheRequestPlan.prepare(cacheRequestPlan, this.config, hasCallback, uploadOptions, plans);
              AtomicInteger counter = null;
            // The item holds the counter read at this point, so it stays tied to its own batch
            // even if flushAll replaces sequenceCounter.
            if (!hasCallback) {
                counter = sequenceCounter;
                counter.addAndGet(1);
            }
             WaFsmCore waFsmCore = new WaFsmCore( waCacheItemInterface, preparedPlan, headData, lightweight, new CacheFinishCallback(this, lightweight, headData, iUploadCallback, uploadOptions, counter));
            // Phases are sent as 1 for tail, 2 for head and 3 for body, each only when its config
            // is non-empty, and then 4 in every case.
            if (preparedPlan != null) {
                if (!(preparedPlan.tailPlan == null || preparedPlan.tailPlan.isEmpty())) {
                    waFsmCore.send(1);
                }
                if (!(preparedPlan.headPlan == null || preparedPlan.headPlan.isEmpty())) {
                    waFsmCore.send(2);
                }
                if (!(preparedPlan.bodyPlan == null || preparedPlan.bodyPlan.isEmpty())) {
                    waFsmCore.send(3);
                }
            }
            waFsmCore.send(4);
        }
    }

    @Override
    public final void pushTime(  String key) {
        if (this.timeMap == null) {
            this.timeMap = new HashMap();
        }
        this.timeMap.put(key, Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public final long pullTime(  String key) {
        if (this.timeMap == null) {
            return 0;
        }
          Long pushedAt = (Long) this.timeMap.get(key);
        if (pushedAt == null) {
            return 0;
        }
        return System.currentTimeMillis() - pushedAt.longValue();
    }
}
