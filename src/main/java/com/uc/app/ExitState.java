package com.uc.app;

/**
 * Whether leaving the main activity also ends the process.
 */
public final class ExitState {

    public static volatile boolean exitProcess = true;

    private ExitState() {
    }
}
