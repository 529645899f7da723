package com.wa.base.wa.cache;

/**
 * Runs after the last entry counted before a forced flush arrived: writes everything out, so the
 * flush that is waiting finds all entries on disk.
 */
final class AudioInfo implements Runnable {
    final CacheFinishCallback owner;

    AudioInfo(CacheFinishCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CategoryCache.flushAll(false);
    }
}
