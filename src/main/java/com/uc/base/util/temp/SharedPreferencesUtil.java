/*
 * Typed key-value storage over Android SharedPreferences, where every read and write goes through
 * getSharedPreferences, which gets the preferences object for a file name from AppContextHolder.
 * The short overloads use DEFAULT_FILE_NAME and the context stored by init, so init must run
 * first; until then their context is null, writes do nothing and reads return the default. Writes
 * go through Utilities.applySharedPreference unless a Sync variant or the sync flag asks for a
 * blocking commit. When AppContextHolder.shouldReplace is true, each lookup first runs
 * handleReplace, which copies a file's entries from the plain preferences file into the returned
 * preferences the first time that file is seen.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.model.DeviceStore;

import java.io.File;
import java.util.Map;

public class SharedPreferencesUtil {
    /**
     * Preferences file used by every overload that takes no file name.
     */
    public static final String DEFAULT_FILE_NAME = "9664302A405DA1820E68DD54BE1E9868";
    /**
     * Application context kept by init; it is only passed on as the context argument of the short
     * overloads, where a null value turns them into no-ops.
     */
    private static Context mContext;

    public static void init(Context context) {
        // Keeping the application context rather than the passed one stops this static field from
        // holding a short-lived context such as an activity.
        mContext = context.getApplicationContext();
    }

    public static void putStringValue(String key, String value) {
        putStringValue(mContext, DEFAULT_FILE_NAME, key, value);
    }

    public static String getStringValue(String key, String defValue) {
        return getStringValue(mContext, DEFAULT_FILE_NAME, key, defValue);
    }

    public static void putStringValue(Context context, String preferencesFileName, String key, String value) {
        SharedPreferences.Editor editor;
        // The context is only null-checked; the preferences come from AppContextHolder by file
        // name, so any non-null context reaches the same file.
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                // A null preferences object or editor skips the write without any report.
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putString(key, value);
                    Utilities.applySharedPreference(editor);
                }
            } catch (Throwable t) {
                // Any failure, including runtime errors from the preferences code, is handed to
                // ExceptionHandler.processFatalException rather than thrown from here.
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    public static String getStringValue(Context context, String preferencesFileName, String key, String defValue) {
        // Starting from defValue means a null context, a null preferences object or a caught
        // failure all return the caller's default; for example getStringValue(null, name, "k",
        // "x") returns "x".
        String value = defValue;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null) {
                    // getString returns defValue for an absent key; a key stored with another type
                    // throws ClassCastException, which the catch turns into the default.
                    value = preferences.getString(key, defValue);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
        return value;
    }

    public static void putBooleanValue(String key, boolean value) {
        putBooleanValue(mContext, DEFAULT_FILE_NAME, key, value);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getBooleanValue(mContext, DEFAULT_FILE_NAME, key, defValue);
    }

    public static void putBooleanValue(Context context, String preferencesFileName, String key, boolean value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putBoolean(key, value);
                    Utilities.applySharedPreference(editor);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    /**
     * Same as putBooleanValue except that commit writes to disk before returning; its boolean
     * result is ignored.
     */
    public static void putBooleanValueSync(Context context, String preferencesFileName, String key, boolean value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putBoolean(key, value);
                    editor.commit();
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    public static boolean getBooleanValue(Context context, String preferencesFileName, String key, boolean defValue) {
        boolean value = defValue;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null) {
                    // Reads return only what was stored as a boolean; a key written by another
                    // typed put falls back to defValue through the catch.
                    value = preferences.getBoolean(key, defValue);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
        return value;
    }

    public static void putLongValue(String key, long value) {
        putLongValue(mContext, DEFAULT_FILE_NAME, key, value);
    }

    public static long getLongValue(String key, long defValue) {
        return getLongValue(mContext, DEFAULT_FILE_NAME, key, defValue);
    }

    public static void putLongValue(Context context, String preferencesFileName, String key, long value) {
        // Delegates with sync false, so this write goes through Utilities.applySharedPreference.
        putLongValue(context, preferencesFileName, key, value, false);
    }

    public static void putLongValue(Context context, String preferencesFileName, String key, long value, boolean sync) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putLong(key, value);
                    // sync true blocks on commit; the other branch is what putLongValue's shorter
                    // overloads get.
                    if (sync) {
                        editor.commit();
                    } else {
                        Utilities.applySharedPreference(editor);
                    }
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    public static void putLongValueSync(Context context, String preferencesFileName, String key, long value) {
        // Blocking variant, the same as calling the five-argument putLongValue with sync true.
        putLongValue(context, preferencesFileName, key, value, true);
    }

    public static long getLongValue(Context context, String preferencesFileName, String key, long defValue) {
        long value = defValue;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null) {
                    // Android keeps int and long values apart, so a key written with putIntValue
                    // makes getLong throw and this method return defValue.
                    value = preferences.getLong(key, defValue);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
        return value;
    }

    public static void putIntValue(String key, int value) {
        putIntValue(mContext, DEFAULT_FILE_NAME, key, value);
    }

    public static int getIntValue(String key, int defValue) {
        return getIntValue(mContext, DEFAULT_FILE_NAME, key, defValue);
    }

    public static void putIntValue(Context context, String preferencesFileName, String key, int value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putInt(key, value);
                    Utilities.applySharedPreference(editor);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    /**
     * Blocking counterpart of putIntValue; the commit result is not checked.
     */
    public static void putIntValueSync(Context context, String preferencesFileName, String key, int value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putInt(key, value);
                    editor.commit();
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    public static int getIntValue(Context context, String preferencesFileName, String key, int defValue) {
        int value = defValue;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null) {
                    value = preferences.getInt(key, defValue);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
        return value;
    }

    public static void putFloatValue(String key, float value) {
        putFloatValue(mContext, DEFAULT_FILE_NAME, key, value);
    }

    public static float getFloatValue(String key, float defValue) {
        return getFloatValue(mContext, DEFAULT_FILE_NAME, key, defValue);
    }

    public static void putFloatValue(Context context, String preferencesFileName, String key, float value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putFloat(key, value);
                    Utilities.applySharedPreference(editor);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    /**
     * Blocking counterpart of putFloatValue; like the other Sync variants it waits for the disk
     * write.
     */
    public static void putFloatValueSync(Context context, String preferencesFileName, String key, float value) {
        SharedPreferences.Editor editor;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null && (editor = preferences.edit()) != null) {
                    editor.putFloat(key, value);
                    editor.commit();
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
    }

    public static float getFloatValue(Context context, String preferencesFileName, String key, float defValue) {
        float value = defValue;
        if (context != null) {
            try {
                SharedPreferences preferences = getSharedPreferences(preferencesFileName);
                if (preferences != null) {
                    // A stored int under this key is not widened to float; the type mismatch ends
                    // in the catch and defValue.
                    value = preferences.getFloat(key, defValue);
                }
            } catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }
        return value;
    }

    /**
     * Every typed accessor calls this, so a pending copy runs before the first read or write of a
     * file; the object returned is the one from AppContextHolder whether or not the copy ran.
     */
    public static SharedPreferences getSharedPreferences(String preferencesFileName) {
        SharedPreferences result = AppContextHolder.getPreferences(preferencesFileName);
        // While shouldReplace stays true this runs on every access, but handleReplace returns
        // early once the file's flag is set.
        if (AppContextHolder.shouldReplace()) {
            handleReplace(AppContextHolder.getApplicationContext(), result, preferencesFileName);
        }
        return result;
    }

    // Copies the entries of the plain preferences file into the given preferences once per file.
    private static synchronized void handleReplace(Context context, SharedPreferences encryptedSharedPreferences, String preferencesFileName) {
        // The flag lives in DeviceStore rather than in the preferences being filled, under a key
        // derived from the file name; for file "settings" the key is "sp_settings".
        String key = "sp_" + preferencesFileName;
        // The method is synchronized on the class, so two threads opening the same file cannot
        // both see the flag unset and copy twice.
        if (!DeviceStore.getBoolean(key, false)) {
            File sharedPrefsFile = AppContextHolder.getPreferenceFile(context, preferencesFileName);
            // A missing file skips the copy but still gets its flag set below, so it is not looked
            // for again.
            if (sharedPrefsFile.exists()) {
                // Mode 0 is Context.MODE_PRIVATE; this opens the plain file that holds the entries
                // to copy.
                SharedPreferences preferences = context.getSharedPreferences(preferencesFileName, 0);
                Map<String, ?> originalSharedPreferences = preferences.getAll();
                if (originalSharedPreferences.size() > 0) {
                    SharedPreferences.Editor editor = encryptedSharedPreferences.edit();
                    for (Map.Entry<String, ?> originalSharedPreference : originalSharedPreferences.entrySet()) {
                        String keyStr = originalSharedPreference.getKey();
                        Object val = originalSharedPreference.getValue();
                        // Entries with a null, empty or whitespace-only key, or a null value, are
                        // dropped; for example a key of "  " is skipped.
                        if (keyStr != null && keyStr.trim().length() > 0 && val != null) {
                            // Only the five scalar types are copied; a Set<String> value matches
                            // no branch and is left out.
                            if (val instanceof String) {
                                editor.putString(keyStr, (String) val);
                            } else if (val instanceof Long) {
                                editor.putLong(keyStr, ((Long) val).longValue());
                            } else if (val instanceof Integer) {
                                editor.putInt(keyStr, ((Integer) val).intValue());
                            } else if (val instanceof Float) {
                                editor.putFloat(keyStr, ((Float) val).floatValue());
                            } else if (val instanceof Boolean) {
                                editor.putBoolean(keyStr, ((Boolean) val).booleanValue());
                            }
                        }
                    }
                    // Committed synchronously, so the copied entries are on disk before the flag
                    // is set.
                    editor.commit();
                }
            }
            // Set after the copy, and also when the file was missing or empty, so each file name
            // is handled once for as long as DeviceStore keeps the flag.
            DeviceStore.setBoolean(key, true);
        }
    }
}
