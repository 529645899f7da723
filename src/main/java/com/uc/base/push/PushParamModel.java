/*
 * Static key-value store for push parameters, backed by one SharedPreferences file opened lazily
 * on first use. Strings are stored encoded and decoded on read, while booleans, ints and longs are
 * stored as they are. String and boolean writes compare against the stored value and notify
 * listeners of any change before saving. Int and long writes do not notify.
 */
package com.uc.base.push;

import android.content.SharedPreferences;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.util.base.endecode.EndecodeUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class PushParamModel {
    private static SharedPreferences prefs = null;
    /**
     * Listeners are called in list order, on the thread doing the write, before the new value is
     * saved.
     */
    private static ArrayList listeners = new ArrayList();

    public interface PushParamChangeListener {
        void onPushParamChanged(String key, Object oldValue, Object newValue);
    }

    public interface Keys {
        public static final String PUSH_LAST_MSG_ID = "d5aa2cf6ef80a265454a6762bd5ffb61";
        public static final String PUSH_LAST_MSG_TITLE = "863fd6e016a254a54aee116b65686795";
        public static final String PUSH_LAST_NOTIFICATION_OP = "df04376f5d9a38992b2048a4d43e92b3";
        public static final String PUSH_MESSAGE_BADGE_COUNT = "f908ef739a4f4dc0eef008d2f669c8a7";
        public static final String PUSH_MESSAGE_TIP_COUNT = "10f2c096e38a05ecc37f2d6cb5d4785f";
        public static final String PUSH_MESSAGE_TIP_HAD_HEADUP = "c58ba0de6ade8aebf22361b4a2068831";
        public static final String PUSH_PARAM_AGOO_ALIAS = "69af31051dbdeb63288078ac35891178";
        public static final String PUSH_PARAM_AGOO_TOKEN = "0facf31df8b8e162a9e95f8562282c91";
        public static final String PUSH_PARAM_AGOO_TTID = "3b88219a4ca65e783ab9291a048f8c65";
        public static final String PUSH_PARAM_MI_ALIAS = "528f425fe6e4e00490041e4a5aab69cf";
        public static final String PUSH_PARAM_MI_TOKEN = "90f348324e88cfea5938276b87fa14b5";
        public static final String PUSH_PARAM_NOTIFICATION_ID_OFFSET = "91d8c0ac3dbbea534313f03cf545fdf7";
    }

    private static void ensurePrefs() {
        if (prefs == null) {
            // Mode 4 is MODE_MULTI_PROCESS, letting other processes see updates to this file.
            prefs = AppContextHolder.getApplicationContext().getSharedPreferences("push_param_prefs", 4);
        }
    }

    public static void putBoolean(String key, boolean value) {
        ensurePrefs();
        // The comparison uses false as the default, so writing false to an absent key notifies no
        // one, while writing true does.
        boolean oldValue = getBoolean(key, false);
        if (value != oldValue) {
            notifyListeners(key, oldValue, value);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        Utilities.applySharedPreference(edit);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        ensurePrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        putStringInternal(key, value, false);
    }

    public static void putStringInternal(String key, String value, boolean commit) {
        ensurePrefs();
        // An absent key reads as empty, so writing an empty string to it raises no change. The
        // comparison uses the decoded old value.
        String oldValue = getString(key, "");
        if (!StringUtils.equals(oldValue, value)) {
            notifyListeners(key, oldValue, value);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, EndecodeUtil.m8AndBase64EncodeString(value));
        // commit writes synchronously; otherwise the edit goes through
        // Utilities.applySharedPreference.
        if (commit) {
            edit.commit();
        } else {
            Utilities.applySharedPreference(edit);
        }
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        ensurePrefs();
        // An absent key and a stored empty string both return the caller's default rather than a
        // decoded value.
        String stored = prefs.getString(key, "");
        if (!StringUtils.isEmpty(stored)) {
            return EndecodeUtil.base64AndM8DecodeString(stored);
        }
        return defaultValue;
    }

    public static int getIntValue(String key) {
        ensurePrefs();
        // An absent int reads as 0; an absent long reads as -1.
        return prefs.getInt(key, 0);
    }

    public static void putIntValue(String key, int value) {
        ensurePrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        Utilities.applySharedPreference(edit);
    }

    public static long getLongValue(String key) {
        ensurePrefs();
        return prefs.getLong(key, -1);
    }

    public static void putLongValue(String key, long value) {
        ensurePrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        Utilities.applySharedPreference(edit);
    }

    private static void notifyListeners(String key, Object oldValue, Object newValue) {
        // A listener that throws stops the remaining listeners and the write that called this
        // method.
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((PushParamChangeListener) it.next()).onPushParamChanged(key, oldValue, newValue);
        }
    }
}
