package com.telnenor.tunion.core.util;

/** Whether the union SDK runs in debug mode (set through TUnionSDK.setEnableDebugLog). */
public final class DebugConfig {
    public static boolean debug;

    private DebugConfig() {
    }
}
