/*
 * Keeps a directory of cached files capped at a maximum count and evicts the entry with the
 * smallest recorded timestamp first. The constructor queues a CacheLoader on ThreadManager to fill
 * fileTimestamps and fileCount from disk, so calls made before that task ends may see an empty or
 * partial index. addFile, get and deleteFile stamp or drop entries using the current time, and
 * evictOne scans the map for the oldest one. An optional observer is told of each addition and
 * eviction, with the cache id and the timestamp as a decimal string.
 */
package com.uc.infoflow.qiqu.base.preload.cache;

import com.uc.base.util.file.FileUtils;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileCountDiscCache {
    /**
     * Number of files the cache counts as held; eviction compares this counter, not
     * fileTimestamps.size(), against maxCount.
     */
    public final AtomicInteger fileCount;
    private int id;
    public IFileObserver observer;
    public final File cacheDir;
    /**
     * Maps each File to the millisecond time it was last added or read; it is a synchronized map
     * because get writes to it without holding the cache's monitor.
     */
    final Map fileTimestamps = Collections.synchronizedMap(new HashMap());
    private int maxCount = 0;

    public FileCountDiscCache(File cacheDir, int id, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxCount = maxCount;
        this.fileCount = new AtomicInteger();
        this.observer = null;
        this.id = id;
        ThreadManager.execute(new CacheLoader(this));
    }

    /**
     * Makes room for an already written file, then counts and stamps it. Example with maxCount 3
     * and a count of 3: next is 4, one file is evicted and the count drops to 2, next is 3 so the
     * loop stops, and the count rises back to 3. Files that do not exist are ignored.
     */
    public final synchronized void addFile(File file) {
        if (file.exists()) {
            // Evict the oldest files until there is room for one more
            int count = this.fileCount.get();
            while (true) {
                int next = count + 1;
                if (next <= this.maxCount) {
                    break;
                }
                int evicted = evictOne();
                // When nothing can be evicted, because the index is empty or a delete failed, the
                // loop stops and the file is still counted, so the count can exceed maxCount.
                if (evicted == 0) {
                    break;
                }
                count = this.fileCount.addAndGet(-evicted);
            }
            this.fileCount.addAndGet(1);
            Long valueOf = Long.valueOf(System.currentTimeMillis());
            // The disk modification time gets the same value as the map entry, so a later
            // CacheLoader scan rebuilds the same eviction order.
            file.setLastModified(valueOf.longValue());
            this.fileTimestamps.put(file, valueOf);
            if (this.observer != null) {
                this.observer.entryAdded(file, this.id, String.valueOf(valueOf));
            }
        }
    }

    /**
     * Since next is count + 1, the bound only stops the loop once the count is negative, so in
     * practice it runs until evictOne returns 0. Example: with 2 indexed files, two evictions take
     * the count from 2 to 0, and a third call finds the map empty and ends the loop.
     */
    public final synchronized void evictAll() {
        int evicted;
        int count = this.fileCount.get();
        do {
            int next = count + 1;
            if (next <= 0) {
                break;
            }
            evicted = evictOne();
            if (evicted == 0) {
                break;
            }
            count = this.fileCount.addAndGet(-evicted);
        } while (evicted > 0);
    }

    /**
     * A hit refreshes both the disk timestamp and the map entry, which moves the file to the back
     * of the eviction order. The count is not changed, even for a file the index has not seen yet.
     */
    public final File get(String name) {
        File file;
        File candidate = new File(this.cacheDir, name);
        if (!candidate.exists()) {
            file = null;
        } else {
            Long valueOf = Long.valueOf(System.currentTimeMillis());
            candidate.setLastModified(valueOf.longValue());
            this.fileTimestamps.put(candidate, valueOf);
            file = candidate;
        }
        return file;
    }

    public final synchronized void deleteFile(String name) {
        File file = new File(this.cacheDir, name);
        // The count is decremented whenever the file existed, whatever delete returns.
        if (file.exists()) {
            file.delete();
            this.fileCount.decrementAndGet();
            this.fileTimestamps.remove(file);
        }
    }

    /**
     * No observer callbacks are made for files removed this way.
     */
    public final synchronized void clear() {
        this.fileTimestamps.clear();
        this.fileCount.set(0);
        FileUtils.delete(this.cacheDir, false);
    }

    /**
     * Callbacks receive the file, the id given to the cache's constructor, and the millisecond
     * timestamp as a string.
     */
    public interface IFileObserver {
        void entryAdded(File file, int cacheId, String timestamp);

        void entryRemoved(File file, int cacheId, String timestamp);
    }

    // Deletes the file with the oldest timestamp; returns the number of files removed
    private int evictOne() {
        File file = null;
        int removed = 0;
        if (this.fileTimestamps.isEmpty()) {
            return 0;
        }
        Set entrySet = this.fileTimestamps.entrySet();
        Long oldest;
        // Iterating a synchronizedMap view requires holding the map's own lock. When timestamps
        // tie, the first entry met in HashMap order is kept.
        synchronized (this.fileTimestamps) {
            oldest = null;
            for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
                if (file == null) {
                    file = (File) entry.getKey();
                    oldest = (Long) entry.getValue();
                } else {
                    Long value = (Long) entry.getValue();
                    if (value.longValue() < oldest.longValue()) {
                        file = (File) entry.getKey();
                        oldest = value;
                    }
                }
            }
        }
        // If the delete fails and the file still exists, the entry stays indexed and 0 is
        // returned, which ends the caller's eviction loop.
        if (file.delete() || !file.exists()) {
            this.fileTimestamps.remove(file);
            if (this.observer != null) {
                this.observer.entryRemoved(file, this.id, String.valueOf(oldest));
            }
            removed = 1;
        }
        return removed;
    }
}
