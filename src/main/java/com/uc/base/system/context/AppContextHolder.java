package com.uc.base.system.context;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.File;

/**
 * Holds the app's contexts: the application context (set first by the application) and the
 * current context, which the main activity replaces with itself once it starts. Every part
 * reaches resources, services and preferences through it.
 */
public final class AppContextHolder {

    private static volatile Context sAppContext;
    private static volatile Context sContext;

    private AppContextHolder() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : appContextOf(context);
        if (sContext == null) {
            sContext = context;
        }
    }

    /** Makes the context current; the first one also gives the application context. */
    public static void initialize(Context context) {
        sContext = context;
        if (sAppContext == null && context != null) {
            sAppContext = appContextOf(context);
        }
    }

    private static Context appContextOf(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** The current context: the main activity once it has started, else the application. */
    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : sAppContext;
    }

    public static Context getApplicationContext() {
        Context app = sAppContext;
        if (app == null && sContext != null) {
            app = appContextOf(sContext);
        }
        return app;
    }

    /** The application context (the name some utilities use). */
    public static Context getAppContext() {
        return getApplicationContext();
    }

    /** Fails fast when nothing has set the context yet. */
    public static void checkIfContextInitialized() {
        if (getApplicationContext() == null) {
            throw new IllegalStateException("context not initialized");
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /** Display metrics of the current context, or of the system before any context is set. */
    public static DisplayMetrics getDisplayMetrics() {
        Context context = getContext();
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static AssetManager getAssetManager() {
        return getContext().getAssets();
    }

    public static AssetManager getAssets() {
        return getAssetManager();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public static android.content.ContentResolver getContentResolver() {
        Context context = getApplicationContext();
        return context == null ? null : context.getContentResolver();
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    /** The window of the current activity, or null while no activity is current. */
    public static Window getWindow() {
        Context context = getContext();
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    /** The orientation of the current configuration (Configuration.ORIENTATION_*). */
    public static int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /** The app's private preferences file of that name. */
    public static SharedPreferences getSharedPreferences(String name) {
        return getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    /**
     * The preferences above are the platform files themselves, so there is no separate store to
     * migrate into.
     */
    public static boolean shouldReplace() {
        return false;
    }

    public static boolean isPreferencesMigrationEnabled() {
        return shouldReplace();
    }

    /** The XML file behind the preferences of that name. */
    public static File getPreferenceFile(Context context, String name) {
        Context base = context != null ? context : getApplicationContext();
        File dataDir = new File(base.getApplicationInfo().dataDir);
        return new File(new File(dataDir, "shared_prefs"), name + ".xml");
    }

    public static File getSharedPreferencesFile(String name) {
        return getPreferenceFile(getApplicationContext(), name);
    }
}
