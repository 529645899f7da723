package com.uc.business.us;

/**
 * The US data payload store under the name the web content configs use; the data is UsDataStore's.
 */
public final class UsStorage {
    private UsStorage() {
    }

    public static byte[] loadBytes(String name) {
        return UsDataStore.loadData(name);
    }

    public static boolean saveData(String name, byte[] data) {
        return UsDataStore.saveData(name, data);
    }

    public static boolean removeData(String name) {
        return UsDataStore.deleteData(name);
    }
}
