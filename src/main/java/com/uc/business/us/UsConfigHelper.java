package com.uc.business.us;

/**
 * Answers whether a US data item (by name) has arrived and is stored, so that the businesses that
 * need it can start.
 */
public final class UsConfigHelper {

    private UsConfigHelper() {
    }

    public static boolean isConfigReady(String name) {
        return UsDataStore.hasData(name);
    }
}
