package com.wa.base.wa.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds what the host app hands the stats SDK at start: its context and its WaApplication, which
 * answers the network state and takes the SDK's assertion failures.
 */
public final class AppHolder {

    /** The host app's side of the SDK; the app extends it (InfoFlowWaApplication). */
    public static class WaApplication {
        public NetworkInfo getNetworkInfo() {
            Context context = getContext();
            if (context == null) {
                return null;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        }

        public boolean isWifiNetwork() {
            NetworkInfo info = getNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        public boolean isMobileNetwork() {
            NetworkInfo info = getNetworkInfo();
            return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
        }

        /** The stats server of a server type; the host app reads it from its settings. */
        public String getServerUrl(int serverType) {
            return null;
        }

        /** An internal check of the SDK failed; the default ignores it. */
        public void assertFail(String message) {
        }
    }

    private static Context sContext;
    private static WaApplication sAdapter;
    private static boolean sInitFinished;
    /** The error of the last failed upload (WaNet), 0 when none. */
    static int sLastErrorCode;

    private AppHolder() {
    }

    public static void init(Context context, WaApplication adapter) {
        sContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        sAdapter = adapter;
    }

    /** Makes sure an adapter exists, so the SDK never meets a null one. */
    public static void checkInit() {
        if (sAdapter == null) {
            sAdapter = new WaApplication();
        }
    }

    public static WaApplication getAdapter() {
        checkInit();
        return sAdapter;
    }

    public static WaApplication getInstance() {
        return getAdapter();
    }

    public static WaApplication get() {
        return getAdapter();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void onInitFinished() {
        sInitFinished = true;
    }

    public static boolean isInitFinished() {
        return sInitFinished;
    }

    public static int getLastErrorCode() {
        return sLastErrorCode;
    }

    public static void setLastErrorCode(int code) {
        sLastErrorCode = code;
    }

    /** "wifi", "mobile" or "none" for the stats lines. */
    public static String getNetworkTypeName() {
        WaApplication adapter = getAdapter();
        if (adapter.isWifiNetwork()) {
            return "wifi";
        }
        return adapter.isMobileNetwork() ? "mobile" : "none";
    }
}
