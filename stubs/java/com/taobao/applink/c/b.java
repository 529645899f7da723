// Stand-in for the Taobao AppLink SDK (com.taobao.applink.c): the SDK's remote config loader.
package com.taobao.applink.c;

/**
 * Loads the SDK's remote link config ({@link #abx}). The stand-in has no config server: the
 * defaults stay in force.
 */
public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b abw() {
        return INSTANCE;
    }

    /** Loads the remote config; nothing to load here. */
    public void abx() {
    }
}
