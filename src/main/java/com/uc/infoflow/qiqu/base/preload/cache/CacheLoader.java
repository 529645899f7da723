/*
 * Builds the startup index for a FileCountDiscCache off the calling thread: it ensures the cache
 * directory exists, records each file's last-modified time in the shared timestamp map, and sets
 * the file count to the number of files listed.
 */
package com.uc.infoflow.qiqu.base.preload.cache;

import java.io.File;

final class CacheLoader implements Runnable {
    final FileCountDiscCache cache;

    CacheLoader(FileCountDiscCache cache) {
        this.cache = cache;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileCountDiscCache fileCountDiscCache = this.cache;
        // A plain file at the directory path is deleted but no directory is made in this run, so
        // listFiles returns null and the count is left unchanged.
        if (fileCountDiscCache.cacheDir.isFile()) {
            fileCountDiscCache.cacheDir.delete();
        } else if (!fileCountDiscCache.cacheDir.exists()) {
            fileCountDiscCache.cacheDir.mkdirs();
        }
        File[] files = fileCountDiscCache.cacheDir.listFiles();
        if (files != null) {
            int count = 0;
            for (File file : files) {
                count++;
                fileCountDiscCache.fileTimestamps.put(file, Long.valueOf(file.lastModified()));
            }
            fileCountDiscCache.fileCount.set(count);
        }
    }
}
