package com.uc.model;

import android.content.SharedPreferences;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;

/**
 * SharedPreference包装类
 */
public abstract class SharedPrefsWrapper {
    public abstract SharedPreferences getSharedPreferences();

    /**
     * When this is false, setters do nothing and getters return the caller's default.
     */
    public final boolean isKeyUsable(String str) {
        return getSharedPreferences() != null && !StringUtils.isEmpty(str);
    }

    /**
     * Tolerates a null editor; the changes are committed through Utilities.applySharedPreference.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            Utilities.applySharedPreference(editor);
        }
    }

    public final void setLongValue(String str, long j) {
        if (isKeyUsable(str)) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putLong(str, j);
            applyEditor(edit);
        }
    }

    public final long getLongValue(String str, long j) {
        if (!isKeyUsable(str)) {
            return j;
        }
        return getSharedPreferences().getLong(str, j);
    }

    public final void setIntValue(String str, int i) {
        if (isKeyUsable(str)) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putInt(str, i);
            applyEditor(edit);
        }
    }

    public final int getIntValue(String str, int i) {
        if (!isKeyUsable(str)) {
            return i;
        }
        return getSharedPreferences().getInt(str, i);
    }
}
