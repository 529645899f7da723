// Stand-in for the UC video engine's com.uc.apollo.Settings (Apollo player SDK): global engine
// options and the path of its native libraries, kept for the engine to read.
package com.uc.apollo;

import java.util.HashMap;
import java.util.Map;

/**
 * Global options of the video engine.
 */
public final class Settings {
    private static final Map<Integer, String> sOptions = new HashMap<Integer, String>();
    private static String sApolloSoPath;

    private Settings() {
    }

    public static synchronized void setOption(int key, String value) {
        sOptions.put(key, value);
    }

    public static void setOption(int key, boolean value) {
        setOption(key, String.valueOf(value));
    }

    public static synchronized String getOption(int key) {
        return sOptions.get(key);
    }

    public static synchronized void setApolloSoPath(String path) {
        sApolloSoPath = path;
    }

    public static synchronized String getApolloSoPath() {
        return sApolloSoPath;
    }
}
