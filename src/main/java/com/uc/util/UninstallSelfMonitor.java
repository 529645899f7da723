package com.uc.util;

/**
 * The page opened after the app is uninstalled (old Android versions only) and whether its
 * monitor was started in this process.
 */
public final class UninstallSelfMonitor {

    public static volatile boolean sStarted;
    private static final UninstallSelfMonitor INSTANCE = new UninstallSelfMonitor();

    public String uninstallUrl;

    private UninstallSelfMonitor() {
    }

    public static UninstallSelfMonitor getInstance() {
        return INSTANCE;
    }
}
