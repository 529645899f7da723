package com.wa.base.wa.cache;

import java.util.ArrayList;

/**
 * The items registered with WaEntry.registerItem, kept for the life of the process.
 */
public final class ItemRegistry {
    private static final ArrayList ITEMS = new ArrayList();

    private ItemRegistry() {
    }

    public static void register(Object item) {
        synchronized (ITEMS) {
            if (item != null && !ITEMS.contains(item)) {
                ITEMS.add(item);
            }
        }
    }

    public static ArrayList getItems() {
        synchronized (ITEMS) {
            return new ArrayList(ITEMS);
        }
    }
}
