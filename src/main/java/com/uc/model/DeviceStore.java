/*
 * Reads and writes values in one app-wide SharedPreferences file through static typed getters and
 * setters. Before touching the file, the typed accessors run init once, which can copy entries
 * from a platform preferences file into the store. Each accessor then maps the given name through
 * keyAliases to the key that is actually stored. Reader page-direction settings are saved as
 * strings and parsed back into a PageDirectionConfig. The one instance method, onBaseDataChange,
 * fills identifier values from an incoming data map.
 */
package com.uc.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.business.us.IUsBaseDataChangeListerner;
import com.uc.infoflow.qiqu.business.novel.reader.PageDirectionConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Device-level persistent key-value store for app identifiers (device id, DNS control flag,
 * CP params, reader settings flags, etc.). Loads from a dedicated SharedPreferences file
 * and supports key aliasing keyed on friendly names.
 */
public class DeviceStore implements IUsBaseDataChangeListerner {
    /**
     * Becomes true only after init runs with a non-null context. Until then, each accessor calls
     * init again, so a null application context makes every call retry.
     */
    private static boolean
               initialized;

    /**
     * Created in the static initializer, so getInstance returns a non-null object once the class
     * is loaded. onBaseDataChange is the only non-static member.
     */
    private static DeviceStore instance;

    /**
     * The reader-setting keys are not in keyAliases, so they are stored under these exact strings.
     */
    private static final String READER_KEY_PORTRAIT_ENABLED = "73113D14E16D6645BB15FA3A472C90B4";
    private static final String READER_KEY_PORTRAIT_VALUE = "BC27B94C280B66FD27838C49A7CE944C";
    private static final String READER_KEY_LANDSCAPE_ENABLED = "7E36730EC280C008DAA11E34395FF9B7";
    private static final String READER_KEY_LANDSCAPE_VALUE = "1BCCE4AFADCD69E0C6308A2C68051D5F";
    private static final String READER_KEY_DEFAULT_DIRECTION = "DCDB676901520143A01437756A6E43B0";

    /**
     * Maps friendly names to stored keys. A name missing from the map is used as the stored key
     * unchanged. The map is filled only in the static initializer and is only read after that.
     */
    private static Map keyAliases = new HashMap();

    public static DeviceStore getInstance() {
        return instance;
    }

    /**
     * Returns false for an empty name, an absent key, or a stored value of another type. For
     * example, if "1" is stored as a String, getBoolean throws ClassCastException, the catch turns
     * that into null, and the result is false.
     */
    public static boolean getBooleanValue(String param) {
        Boolean boolValue;
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return false;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        SharedPreferences pref = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01");
        // The contains check separates a missing key from a stored false. Both cases still end up
        // returning false.
        if (pref.contains(key)) {
            try {
                boolValue = pref.getBoolean(key, false);
            } catch (Exception e) {
                boolValue = null;
            }
        } else {
            boolValue = null;
        }
        return boolValue == null ? false : boolValue.booleanValue();
    }

    /**
     * The return value is the boolean that was written, not a success flag. An empty name writes
     * nothing and returns false.
     */
    public static boolean putBooleanValue(String param, boolean value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return false;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        editor.putBoolean(key, value);
        Utilities.applySharedPreference(editor);
        return value;
    }

    /**
     * Copies the values of the platform preferences file into the store's own file
     * when that file is missing or nearly empty.
     */
    private synchronized static void init(Context context) {
        // A null context returns without setting initialized, so the next accessor tries to
        // migrate again.
        if (context == null || initialized) {
            return;
        }
        // When migration is disabled, the method only sets initialized.
        if (AppContextHolder.isPreferencesMigrationEnabled()) {
            File businessFile = AppContextHolder.getSharedPreferencesFile("75F0ED65DF2431A0DA6BB3D164054C01");
            // Copying happens only when the store file is missing or under 1024 bytes. Keys the
            // store file already holds are left untouched, so values written after an earlier
            // copy are never overwritten by old data.
            if (businessFile.exists() == false || businessFile.length() < 1024) {
                // The source is the platform file of the same name, opened through the given
                // Context.
                Map<String, ?> oldData = context.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01", Context.MODE_PRIVATE).getAll();
                // An empty source file copies nothing, but initialized is still set below.
                if (oldData.size() > 0) {
                    SharedPreferences store = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01");
                    Editor e = store.edit();
                    Set<?> set = oldData.entrySet();
                    for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
                        Entry<?, ?> entry = (Entry<?, ?>) it.next();
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        new StringBuilder("Converting ").append(key).append(" value ").append(String.valueOf(value));
                        // Entries with a null or blank key, a null value or a key the store
                        // already holds are skipped. String sets match no branch below and are
                        // dropped as well.
                        if (key == null || key.trim().length() <= 0 || value == null || store.contains(key)) {
                            continue;
                        }
                        // Each type is written with the matching put method, so Integer and Long
                        // values stay distinct after copying.
                        if (value instanceof String) {
                            e.putString(key, (String) value);
                        } else if (value instanceof Long) {
                            e.putLong(key, ((Long) value).longValue());
                        } else if (value instanceof Integer) {
                            e.putInt(key, ((Integer) value).intValue());
                        } else if (value instanceof Float) {
                            e.putFloat(key, ((Float) value).floatValue());
                        } else if (value instanceof Boolean) {
                            e.putBoolean(key, ((Boolean) value).booleanValue());
                        }
                    }
                    // apply updates the in-memory store at once and writes to disk in the
                    // background. Reads made right after init already see the copied values.
                    e.apply();
                }
            }
        }
        // Reached whether or not anything was copied. The static synchronized lock keeps two
        // threads from copying at the same time.
        initialized = true;
    }

    /**
     * Empty names are ignored silently. The write goes through the shared apply helper, like the
     * other setters.
     */
    @SuppressLint("CommitPrefEdits")
    public static void setLongValue(String param, long value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        editor.putLong(key, value);
        Utilities.applySharedPreference(editor);
    }

    /**
     * Same steps as setLongValue, but stores an int under the resolved key.
     */
    public static void setIntValue(String param, int value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        editor.putInt(key, value);
        Utilities.applySharedPreference(editor);
    }

    /**
     * Returns defaultValue for an empty name or an absent key. A value stored under another type
     * makes getInt throw ClassCastException, which is not caught here, unlike in getBooleanValue.
     */
    public static int getIntValue(String param, int defaultValue) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return defaultValue;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getInt(key, defaultValue);
    }

    /**
     * Uses -1 as the default, so -1 means either absent or a stored -1.
     */
    public static long getLongValueDefault(String param) {
        return getLongValue(param, -1);
    }

    /**
     * Resolves the alias and returns defaultValue for an empty name or a missing key.
     */
    public static long getLongValue(String param, long defaultValue) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(param)) {
            return defaultValue;
        }
        String key = param;
        if (keyAliases.containsKey(param)) {
            key = (String) keyAliases.get(param);
        }
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getLong(key, defaultValue);
    }

    /**
     * Writes the same way as putBooleanValue but returns nothing.
     */
    public static void setBoolean(String key, boolean value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (keyAliases.containsKey(key)) {
            key = (String) keyAliases.get(key);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        editor.putBoolean(key, value);
        Utilities.applySharedPreference(editor);
    }

    /**
     * The caller supplies the default. A non-boolean value stored under the key is not caught,
     * unlike in getBooleanValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (keyAliases.containsKey(key)) {
            key = (String) keyAliases.get(key);
        }
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getBoolean(key, defaultValue);
    }

    /**
     * Write a string value to the device store preferences.
     *
     * @param key   the key
     * @param value the string value
     */
    public static void setStringValue(String key, String value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (keyAliases.containsKey(key)) {
            key = (String) keyAliases.get(key);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        // On Android, putString with a null value removes the key, so later reads return their
        // default.
        editor.putString(key, value);
        Utilities.applySharedPreference(editor);
    }

    /**
     * Read a string value from the device store preferences.
     *
     * @return the value, or "" when the key is absent.
     */
    public static String getStringValue(String key) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        // An empty name yields "" rather than null, matching the default used for an absent key.
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        if (keyAliases.containsKey(key)) {
            key = (String) keyAliases.get(key);
        }
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getString(key, "");
    }

    public static String getStringValue(String key, String defaultValue) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        if (keyAliases.containsKey(key)) {
            key = (String) keyAliases.get(key);
        }
        // defaultValue applies only when the resolved key is absent.
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getString(key, defaultValue);
    }

    /**
     * Loads the reader settings from device store preferences.
     */
    public static PageDirectionConfig loadReaderSettings() {
        // Each field is read as a string and parsed. Absent enabled flags default to "1", which
        // parses to true. Absent int values come back as "", which parseIntOrDefault turns into
        // -1, or 0 for the default direction.
        PageDirectionConfig config = new PageDirectionConfig();
        config.portraitEnabled = parseBooleanFlag(getStringValue(READER_KEY_PORTRAIT_ENABLED, "1"));
        config.portraitValue = parseIntOrDefault(getStringValue(READER_KEY_PORTRAIT_VALUE), -1);
        config.landscapeEnabled = parseBooleanFlag(getStringValue(READER_KEY_LANDSCAPE_ENABLED, "1"));
        config.landscapeValue = parseIntOrDefault(getStringValue(READER_KEY_LANDSCAPE_VALUE), -1);
        config.defaultValue = parseIntOrDefault(getStringValue(READER_KEY_DEFAULT_DIRECTION), 0);
        return config;
    }

    /**
     * Saves the reader settings to device store preferences.
     */
    public static void saveReaderSettings(PageDirectionConfig config) {
        // Flags are written as "1" or "0" and ints as decimal strings, which are the forms
        // parseBooleanFlag and parseIntOrDefault read back. Each of the five values is applied as
        // a separate edit, so the group is not written as one unit.
        setStringValue(READER_KEY_PORTRAIT_ENABLED, config.portraitEnabled ? "1" : "0");
        setStringValue(READER_KEY_PORTRAIT_VALUE, String.valueOf(config.portraitValue));
        setStringValue(READER_KEY_LANDSCAPE_ENABLED, config.landscapeEnabled ? "1" : "0");
        setStringValue(READER_KEY_LANDSCAPE_VALUE, String.valueOf(config.landscapeValue));
        setStringValue(READER_KEY_DEFAULT_DIRECTION, String.valueOf(config.defaultValue));
    }

    /**
     * The comparison is exact and case-sensitive. Only "true" and "1" give true; "TRUE", "yes",
     * null and anything else give false.
     */
    private static boolean parseBooleanFlag(String value) {
        if (value != null) {
            if ("true".equals(value) || "1".equals(value)) {
                return true;
            }
            if ("false".equals(value) || "0".equals(value)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Trims the value and parses it in base 10, so " 42 " becomes 42. Null or blank input returns
     * the default. Text such as "abc" throws NumberFormatException, which is passed to
     * ExceptionHandler.processFatalException before the default is returned.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.length() != 0) {
                try {
                    return Integer.parseInt(trimmed, 10);
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Reloads the store from disk when another process (the push process) has written it since,
     * so the values read next are current.
     */
    public static void refresh() {
        // The returned preferences object is discarded. The call is made only for its reload side
        // effect.
        AppContextHolder.getApplicationContext().getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01",
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * Gives direct access to the file without running init and without alias lookup, so callers
     * must use stored keys.
     */
    public static SharedPreferences getSharedPreferences() {
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01");
    }

    static {
        // Runs when the class loads, before any static method, so the instance and the aliases are
        // always set first.
        instance = new DeviceStore();

        // Reads and writes both go through these entries. Changing a stored key here leaves values
        // saved under the old key unreachable by their friendly name.
        keyAliases.put("UBISn", "5b01553f08a9f7434f1ffbe86d3df071");
        keyAliases.put("UBIEnSn", "350b5087815b566c493b303d4bc8e9f1");
        keyAliases.put("UBISn2", "f4a3212da56a8487783ff2d14fc113c2");
        keyAliases.put("UBIDn", "1548d0593902f4af8e9cd935bf52fb9a");
        keyAliases.put("UBICpParam", "158a52e85ab26a4502569e0265a14028");
        keyAliases.put("NetworkDnsControlFlag", "b565eb7886b846299660a8f54f6e163f");
        keyAliases.put("UBIMiImei", "56b7d74acce5d1e19ea4bf57da0b7ab5");
        keyAliases.put("UBIMiEnImei", "28d3ca527951387f90681d42aee3d19e");
        keyAliases.put("device_id", "034624a206fe0bf878d697e24b806dfc");
        keyAliases.put("UBIMiEnDeviceID", "3920fea184ec695b0afb6b75285b6152");
        keyAliases.put("UBIUtdId", "5857f64f5dbba15336113bd02e5ce7d3");
        keyAliases.put("UBIEnUtdId", "b8a5d45530ef1f6de68bf8b03623422c");
        keyAliases.put("UBIAid", "24e0b46378c955c0553647269f3cddd5");
        keyAliases.put("UBIEnAid", "7add091cc4873850989e56f9f762b758");
        keyAliases.put("UBIMiGi", "b23522d68f5ad40bde93894c92de5857");
        keyAliases.put("UBIEnAddr", "5e90ce5f6495d4e648cdb144c5e20ba6");
        keyAliases.put("UBIMiImsi", "1eef7cd34c616be2e83f619c89095e59");
        keyAliases.put("UBIMiEnImsi", "a3f0cc655f6536f1f80245f86daa8694");
        keyAliases.put("UBIMiFi", "6a5cec83d0a7afbb218fbd670269f870");
        keyAliases.put("UBIMiLs", "7ea3821b9793083581f1f85fda0b8e18");
        keyAliases.put("UBIMiLi", "98ef8a13e49e3649a110c6e36197c56a");
        keyAliases.put("UBIMiGs", "0041eda07ea9ef5039481fb64cb7787a");
        keyAliases.put("UBIMiWifi", "bc42c8a17509030ee8c06752493da612");
        keyAliases.put("UBIMiAeNn", "3ff6284a2a413f58f69a7eb0f9954834");
        keyAliases.put("UBIMiAeMe", "d4046769956f7c9053a5ae3347c04697");
        keyAliases.put("UBIMiAeMs", "cb5b290f679ac04665eaa78ba2102874");
        keyAliases.put("UBIMiAeTd", "c31ccd70ed5166537975fdbb3afa6903");
        keyAliases.put("UBIMiAeUt", "0e1562cc205d903c17c8eacd25f65abe");
        keyAliases.put("UBIMiAeAi", "b72c5290202e54f092f95468672e85b8");
        keyAliases.put("UBIMiAePc", "04b658b6f404b84c277a324434805754");
        keyAliases.put("UBIMiAeWf", "85186fddc3ccd26634276b7097f7e4e3");
        keyAliases.put("UBIMiAeLb", "4bfd1e9cedfc27772f8a8d7571d82e97");
        keyAliases.put("UBIMiAeGp", "9caca6bff34198133e43ed0717261042");
    }

    /**
     * Writes through the same apply helper as setIntValue, so it behaves the same way.
     */
    @SuppressLint("CommitPrefEdits")
    public static void commitIntValue(String key, int value) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }
        String param = key;
        if (keyAliases.containsKey(key)) {
            param = (String) keyAliases.get(key);
        }
        Editor editor = AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").edit();
        editor.putInt(param, value);
        Utilities.applySharedPreference(editor);
    }

    /**
     * Returns -1 for an empty name or an absent key. A value stored under another type throws from
     * getInt.
     */
    public static int getIntValueDefault(String key) {
        if (initialized == false) {
            init(AppContextHolder.getApplicationContext());
        }
        if (StringUtils.isEmpty(key)) {
            return -1;
        }
        String param = key;
        if (keyAliases.containsKey(key)) {
            param = (String) keyAliases.get(key);
        }
        return AppContextHolder.getSharedPreferences("75F0ED65DF2431A0DA6BB3D164054C01").getInt(param, -1);
    }

    @Override
    public final void onBaseDataChange(int id, int type, HashMap data) {
        switch (id) {
            case 0:
                // data must be non-null and hold String values for these keys, or this throws.
                String sn = (String) data.get("sn");
                if (StringUtils.isNotEmpty(sn) && StringUtils.isEmpty(getStringValue("UBISn"))) {
                    // This value is written through PushPrefsWriter.setValueSynced, while the
                    // check above reads this store through getStringValue.
                    PushPrefsWriter.setValueSynced("UBISn", sn);
                }
                String sn2 = (String) data.get("sn2");
                if (StringUtils.isNotEmpty(sn2) && StringUtils.isEmpty(getStringValue("UBISn2"))) {
                    setStringValue("UBISn2", sn2);
                }
                String dn = (String) data.get("dn");
                if (StringUtils.isNotEmpty(dn) && StringUtils.isEmpty(getStringValue("UBIDn"))) {
                    setStringValue("UBIDn", dn);
                }
                String cpParam = (String) data.get("cp_param");
                if (StringUtils.isNotEmpty(cpParam)) {
                    setStringValue("UBICpParam", cpParam);
                }
                String dnsControlFlag = (String) data.get("dns_control_flag");
                if (dnsControlFlag != null) {
                    setStringValue("NetworkDnsControlFlag", dnsControlFlag);
                }
                break;
            default:
                break;
        }
    }
}
