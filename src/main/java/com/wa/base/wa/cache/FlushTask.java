package com.wa.base.wa.cache;

/**
 * Writes the pending entries of all caches out to their files once one category passed its
 * flush threshold or all together passed the maximum count.
 */
final class FlushTask implements Runnable {
    final CategoryCache cache;
    final boolean overCount;
    final boolean overSize;

    FlushTask(CategoryCache cache, boolean overCount, boolean overSize) {
        this.cache = cache;
        this.overCount = overCount;
        this.overSize = overSize;
    }

    @Override
    public final void run() {
        CategoryCache.flushAll(false);
    }
}
