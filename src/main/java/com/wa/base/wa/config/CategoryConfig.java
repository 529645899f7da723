package com.wa.base.wa.config;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.cache.CategoryCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings of one stats category (the "ct" name its lines carry, log type, upload type,
 * whether it is switched off) and the registry of all categories, with the process-wide upload
 * limits. A category switched off by the server's config (WaEntry.applyOption 1) drops its
 * entries.
 */
public class CategoryConfig {
    /** The "ct" name written in the lines; the registered name when unset. */
    public String category;
    public String categoryName;
    public String bizType;
    /** "forced" uploads the category with the forced ones. */
    public String uploadMode;
    /** A category whose entries are written together with another one's. */
    public String relatedCategory;
    /** The "lt" of the lines ("ev" when unset). */
    public String logType;
    public int uploadType = 1;
    public int flushThreshold = 20;
    public boolean disabled;
    public List extraKeys;
    public HashMap eventRouters = new HashMap();

    /** Cache folders by upload type, and server types, that the uploader walks. */
    public static int[] uploadTypes = {1};
    public static int[] serverTypes = {1};

    private static final HashMap CONFIGS = new HashMap();
    private static final Set DISABLED = new HashSet();
    private static String sAppName;
    private static WaEntry.IWaTester sTester;

    public static void register(String name, CategoryConfig config) {
        synchronized (CONFIGS) {
            if (DISABLED.contains(name) || DISABLED.contains("0")) {
                config.disabled = true;
            }
            CONFIGS.put(name, config);
        }
    }

    /** The config of name; an unknown category gets a default one, registered then. */
    public static CategoryConfig getConfig(String name) {
        synchronized (CONFIGS) {
            CategoryConfig config = (CategoryConfig) CONFIGS.get(name);
            if (config == null) {
                config = new CategoryConfig();
                register(name, config);
            }
            return config;
        }
    }

    public static CategoryConfig findConfig(String name) {
        return getConfig(name);
    }

    public static CategoryConfig forCategory(String name) {
        return getConfig(name);
    }

    /** The router for one event of a category, set up by its config; null when none. */
    public static EventRouter findEventRouter(String name, String evCt, String evAc) {
        CategoryConfig config = getConfig(name);
        Object router = config.eventRouters.get(evCt);
        return router instanceof EventRouter ? (EventRouter) router : null;
    }

    public final String getCategoryTag(String name) {
        if (category != null) {
            return category;
        }
        return categoryName != null ? categoryName : name;
    }

    public static void setAppName(String appName) {
        sAppName = appName;
    }

    public static String getAppName() {
        return sAppName;
    }

    /**
     * The server's switch-off config: category names separated by '`'; "0" switches all off and
     * "1" alone switches all on again.
     */
    public static void applyConfig(String config) {
        if (config == null) {
            return;
        }
        Set names = new HashSet();
        for (String name : config.split("`")) {
            if (name.length() > 0 && !"1".equals(name)) {
                names.add(name);
            }
        }
        synchronized (CONFIGS) {
            DISABLED.clear();
            DISABLED.addAll(names);
            for (Object o : CONFIGS.entrySet()) {
                java.util.Map.Entry entry = (java.util.Map.Entry) o;
                ((CategoryConfig) entry.getValue()).disabled = names.contains("0") || names.contains(entry.getKey());
            }
        }
        if (!names.isEmpty()) {
            CategoryCache.disableCategories(names);
        }
    }

    /** The stored form of the config (kept as it is). */
    public static String encode(String config) {
        return config;
    }

    public static String decode(String stored) {
        return stored;
    }

    /** The stats of the SDK itself are off while all categories are switched off. */
    public static boolean isSelfStatDisabled() {
        synchronized (CONFIGS) {
            return DISABLED.contains("0");
        }
    }

    public static boolean isUploadDisabled() {
        return isSelfStatDisabled() || AppHolder.getContext() == null;
    }

    private static File dirOf(String name) {
        return new File(AppHolder.getContext().getFilesDir(), "wa/" + name);
    }

    public static File getConfigDir() {
        return dirOf("config");
    }

    public static String getUploadedDir() {
        return dirOf("uploaded").getPath();
    }

    /** Time between uploads, in ms. */
    public static long getUploadInterval() {
        return WaSetting.getInterval();
    }

    /** The mobile-data quota earned in elapsed ms: one chunk per upload interval. */
    public static long getQuotaForPeriod(long elapsed) {
        long interval = getUploadInterval();
        if (elapsed <= 0 || interval <= 0) {
            return 0;
        }
        return Math.min(WaSetting.getChunkSize(), elapsed / interval * WaSetting.getChunkSize());
    }

    public static long getSizeLimitForQuota(long quota) {
        return Math.min(quota, WaSetting.getSizeLimit());
    }

    /** The wait after using over bytes beyond the quota: as long as earning them back takes. */
    public static long getPenaltyTime(long over) {
        long chunk = WaSetting.getChunkSize();
        return chunk <= 0 ? 0 : (over + chunk - 1) / chunk * getUploadInterval();
    }

    public static WaEntry.IWaTester getTester() {
        return sTester;
    }

    public static void setTester(WaEntry.IWaTester tester) {
        sTester = tester;
    }

    static List copyOf(List list) {
        return list == null ? null : new ArrayList(list);
    }
}
