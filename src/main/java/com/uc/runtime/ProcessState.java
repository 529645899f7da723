package com.uc.runtime;

/**
 * Process-wide flags of the app's life.
 */
public final class ProcessState {

    /** Set once the main activity has finished for good in this process. */
    public static volatile boolean hasFinished;

    private ProcessState() {
    }
}
