/*
 * Mutable settings for loading an ad: public flags for refresh, caching and preloading, plus the
 * data levels to read from and write to.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

public final class AdLoadConfig {
    public boolean forceRefresh = false;
    public boolean cacheEnabled = true;
    public DataLevel writeLevel = DataLevel.NETWORK_SERVER;
    public boolean preload = false;
    public DataLevel readLevel = DataLevel.MEMORY_HEAP;
    private long lastLoadTime = 0;
    private int expireSeconds = -1;
    private int priority = -1;

    /**
     * Storage tiers with rising numeric level: heap memory 1, persisted data 2, network server 3.
     * Reads default to the lowest tier and writes to the highest.
     */
    public enum DataLevel {
        MEMORY_HEAP(1),
        PERSISTENCE(2),
        NETWORK_SERVER(3);

        public int level;

        private DataLevel(int level) {
            this.level = level;
        }
    }
}
