package com.uc.base.system.config;

import android.os.Environment;

/**
 * The app's feature switches and process-wide state flags: which optional features are on, the
 * data directories, and how far the start has come (app started, activity ready and resumed,
 * startup finished, first draw).
 */
public final class FeatureSwitch {

    // ---- paths ----

    /** The app's data directory, set by the application at start. */
    public static String dataDir = "";
    public static final String EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageDirectory().getPath();

    // ---- start state ----

    public static volatile boolean appStarted;
    public static volatile boolean activityReady;
    /** True between the main activity's onResume and onPause. */
    public static volatile boolean activityResumed;
    public static volatile boolean startupFinished;
    /** True until the feed has drawn for the first time. */
    public static volatile boolean firstDrawPending = true;
    /** True until the first article page view. */
    public static volatile boolean isFirstPv = true;
    public static volatile boolean isQiquTab;
    public static volatile boolean kernelSwitched;
    public static volatile boolean weexInitialized;
    public static int touchSlop;
    /** A positive value fixes the orientation of the share panel; 0 follows the device. */
    public static int orientation;

    // ---- features ----

    /** General switch of the optional extras (off). */
    public static boolean enabled;
    public static boolean isActive;
    /** 1: the user must confirm the disclaimer (DisclaimerController) before using the app. */
    public static int disclaimerMode;
    public static boolean weexEnabled;
    public static boolean weexAvailable;
    public static boolean weexWemediaEnabled;
    public static boolean immersePlayEnabled = true;
    public static boolean newsFlashEnabled = true;
    public static boolean chatRefreshEnabled = true;
    public static boolean commentEntryEnabled = true;
    public static boolean innerPushEnabled = true;
    public static boolean weMediaEnabled = true;
    public static boolean extraChannelEnabled;
    public static boolean videoTheme;
    public static boolean scrollbarThumbEnabled;
    public static boolean useCustomScrollbar;
    public static final boolean WE_MEDIA_PERSONAL_INFO_NEW = false;

    private FeatureSwitch() {
    }

    /** On: the push server picks the messages that show on the lock-screen page (styles 9-11). */
    public static boolean isLockScreenEnabled() {
        return true;
    }
}
