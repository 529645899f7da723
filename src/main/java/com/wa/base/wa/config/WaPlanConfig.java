package com.wa.base.wa.config;

/**
 * The keys one part (head, body or tail) of a category's records takes from its item: the item's
 * own head and body keys and the default ones. Keys filtered out for a call are set to null.
 */
public final class WaPlanConfig {
    public String[] strategyHeadKeys;
    public String[] strategyKeys;
    public String[] defaultHeadKeys;
    public String[] defaultKeys;
    public boolean allFiltered;

    private static String[] copyOf(String[] keys) {
        return keys == null ? null : keys.clone();
    }

    public final WaPlanConfig copy() {
        WaPlanConfig config = new WaPlanConfig();
        config.strategyHeadKeys = copyOf(strategyHeadKeys);
        config.strategyKeys = copyOf(strategyKeys);
        config.defaultHeadKeys = copyOf(defaultHeadKeys);
        config.defaultKeys = copyOf(defaultKeys);
        config.allFiltered = allFiltered;
        return config;
    }

    public final boolean isEmpty() {
        if (allFiltered) {
            return true;
        }
        String[][] groups = {strategyHeadKeys, strategyKeys, defaultHeadKeys, defaultKeys};
        for (String[] keys : groups) {
            if (keys != null) {
                for (String key : keys) {
                    if (key != null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Keys written once in the head of every upload; none by default. */
    public static String[] getSystemHeadKeys() {
        return null;
    }

    /** Keys added to aggregated (stat) records; none by default. */
    public static String[] getStatKeys() {
        return null;
    }

    /** Keys added to plain event records; none by default. */
    public static String[] getRecordKeys() {
        return null;
    }
}
