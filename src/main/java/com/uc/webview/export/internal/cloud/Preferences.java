/*
 * Gives static access to one private SharedPreferences file, "WEBVIEW_SDK_SHARED_PREFERENCES",
 * that keeps config values on the device. initialize must run first; before it every read returns
 * false or null and every write or removal does nothing. Writes go through apply, so they reach
 * storage asynchronously. PreferenceKeys.keyTypes names the managed keys and their types.
 * putValue, clearPreferences and SyncCallback use that map to keep the file in step with
 * CdConfigManager's blocked state and current values.
 */
package com.uc.webview.export.internal.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.StringUtil;

import java.util.Map;
import java.util.Set;

public final class Preferences {
    /**
     * Holds the application context rather than the one passed in, so the reference is not tied to
     * a single Activity or Service.
     */
    private static Context appContext = null;

    public static void initialize(Context context) {
        Log.d("CDPreferences", "initialize context: " + context);
        appContext = context.getApplicationContext();
    }

    /**
     * Returns false before initialize, the same as for an absent key.
     */
    public static boolean contains(String key) {
        Log.d("CDPreferences", "contains key: " + key);
        if (appContext == null) {
            return false;
        }
        boolean contains = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE).contains(key);
        if (!contains) {
            return contains;
        }
        Log.d("CDPreferences", "contains return true");
        return contains;
    }

    public static void remove(String key) {
        Log.d("CDPreferences", "remove key: " + key);
        if (appContext != null) {
            SharedPreferences preferences = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            // Absent keys skip the editor entirely.
            if (preferences.contains(key)) {
                SharedPreferences.Editor prefEditor = preferences.edit();
                prefEditor.remove(key);
                prefEditor.apply();
                Log.d("CDPreferences", "remove done");
            }
        }
    }

    /**
     * Returns false both for a stored false and for an absent key or missing context; use contains
     * to tell them apart.
     */
    public static boolean getBoolean(String key) {
        Log.d("CDPreferences", "getBoolean key: " + key);
        boolean result = false;
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            boolean contains = sp.contains(key);
            result = false;
            if (contains) {
                Log.d("CDPreferences", "getBoolean value: " + sp.getBoolean(key, false));
                result = sp.getBoolean(key, false);
            }
        }
        return result;
    }

    /**
     * Returns null for an absent key or missing context, which differs from a stored empty string.
     * SharedPreferences throws ClassCastException if the key holds a non-string value.
     */
    public static String getString(String key) {
        Log.d("CDPreferences", "getString key: " + key);
        String result = null;
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE);
            if (sp.contains(key)) {
                Log.d("CDPreferences", "getString value: " + sp.getString(key, ""));
                result = sp.getString(key, "");
            }
        }
        return result;
    }

    /**
     * Reached only through putValue, which decides when a boolean is written.
     */
    private static void putBoolean(String key, boolean value) {
        Log.d("CDPreferences", "putBoolean key: " + key + " value: " + value);
        if (appContext != null) {
            SharedPreferences.Editor prefEditor = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
            prefEditor.putBoolean(key, value);
            prefEditor.apply();
            Log.d("CDPreferences", "putBoolean done");
        }
    }

    public static void putString(String key, String value) {
        Log.d("CDPreferences", "putString key: " + key + " value: " + value);
        if (appContext != null) {
            SharedPreferences.Editor prefEditor = appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
            prefEditor.putString(key, value);
            prefEditor.apply();
            Log.d("CDPreferences", "putString done");
        }
    }

    /**
     * Keys absent from keyTypes are ignored. For BOOLEAN keys only a Boolean or exactly "true" or
     * "false" is stored, so "1" or null writes nothing. For STRING keys the value argument is
     * ignored: the current CdConfigManager string is stored, and only when non-empty, so an empty
     * config keeps the old entry.
     */
    public static void putValue(String key, Object value) {
        Log.d("CDPreferences", "putValue key: " + key + " value: " + value);
        if (PreferenceKeys.keyTypes.containsKey(key)) {
            Log.d("CDPreferences", "putValue key value type: " + PreferenceKeys.keyTypes.get(key));
            if (PreferenceKeys.ValueType.BOOLEAN == PreferenceKeys.keyTypes.get(key)) {
                if (value instanceof Boolean) {
                    putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof String) {
                    String text = (String) value;
                    if ("true".equals(text)) {
                        putBoolean(key, true);
                    } else if ("false".equals(text)) {
                        putBoolean(key, false);
                    }
                }
            } else if (PreferenceKeys.ValueType.STRING == PreferenceKeys.keyTypes.get(key)) {
                String configValue = CdConfigManager.getInstance().getString(key);
                Log.d("CDPreferences", "putValue string value: " + configValue);
                if (!StringUtil.isEmpty(configValue)) {
                    putString(key, configValue);
                }
            }
        }
    }

    /**
     * Before CdConfigManager is initialized it wipes the whole file, including keys outside
     * keyTypes. Afterwards it makes two passes over keyTypes. The first sends null to the callback
     * of each stored, unblocked key while the entries still exist, and the second removes every
     * unblocked key; blocked keys keep their values.
     */
    public static void clearPreferences() {
        Log.d("CDPreferences", "removePreference");
        try {
            if (!CdConfigManager.isInitialized()) {
                Log.d("CDPreferences", "clear");
                if (appContext != null) {
                    appContext.getSharedPreferences("WEBVIEW_SDK_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().clear().apply();
                }
                return;
            }
            for (Map.Entry entrySet : (Set<Map.Entry>) PreferenceKeys.keyTypes.entrySet()) {
                if (contains((String) entrySet.getKey()) && !CdConfigManager.getInstance().isBlocked((String) entrySet.getKey()) && CdConfigManager.getInstance().getCallback((String) entrySet.getKey()) != null) {
                    CdConfigManager.getInstance().getCallback((String) entrySet.getKey()).onReceiveValue(null);
                }
            }
            for (Map.Entry entrySet2 : (Set<Map.Entry>) PreferenceKeys.keyTypes.entrySet()) {
                if (!CdConfigManager.getInstance().isBlocked((String) entrySet2.getKey())) {
                    remove((String) entrySet2.getKey());
                }
            }
        } catch (Throwable t) {
            Log.d("CDPreferences", "removePreference cd exception : " + t);
        }
    }

    /**
     * Runs only after CdConfigManager is initialized and uses its Bundle only for logging. Each
     * blocked key is rewritten from CdConfigManager's current string through putValue, and each
     * unblocked key is removed. A blocked BOOLEAN key is written only when that string is "true"
     * or "false".
     */
    public static final class SyncCallback implements ValueCallback {
        @Override
        public final void onReceiveValue(Object value) {
            Bundle arg = (Bundle) value;
            Log.d("CDPreferences", "onReceiveValue bundle: " + arg);
            if (CdConfigManager.isInitialized()) {
                try {
                    for (Map.Entry entry : (Set<Map.Entry>) PreferenceKeys.keyTypes.entrySet()) {
                        if (CdConfigManager.getInstance().isBlocked((String) entry.getKey())) {
                            Preferences.putValue((String) entry.getKey(), CdConfigManager.getInstance().getString((String) entry.getKey()));
                        } else {
                            Preferences.remove((String) entry.getKey());
                        }
                    }
                } catch (Throwable t) {
                    Log.d("CDPreferences", "onReceiveValue cd exception : " + t);
                }
            }
        }
    }
}
