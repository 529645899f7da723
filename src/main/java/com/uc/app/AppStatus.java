package com.uc.app;

/**
 * Whether the app's content is active (shown and in use).
 */
public final class AppStatus {

    public static volatile boolean isActive = true;

    private AppStatus() {
    }
}
