/*
 * Typed long and int getters and setters over a SharedPreferences that subclasses supply. Each
 * call checks isKeyUsable first, so a null store or empty key makes setters do nothing and getters
 * return the caller's default. Writes go through applyEditor.
 */
package com.uc.model;

import android.content.SharedPreferences;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;

/**
 * SharedPreference包装类
 */
public abstract class SharedPrefsWrapper {
    /**
     * Invoked once inside isKeyUsable and again for the actual read or edit of each operation.
     */
    public abstract SharedPreferences getSharedPreferences();

    public final boolean isKeyUsable(String key) {
        return getSharedPreferences() != null && !StringUtils.isEmpty(key);
    }

    /**
     * A null editor is ignored; committing the edit is left to Utilities.applySharedPreference.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            Utilities.applySharedPreference(editor);
        }
    }

    public final void setLongValue(String key, long value) {
        if (isKeyUsable(key)) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putLong(key, value);
            applyEditor(edit);
        }
    }

    public final long getLongValue(String key, long defaultValue) {
        if (!isKeyUsable(key)) {
            return defaultValue;
        }
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public final void setIntValue(String key, int value) {
        if (isKeyUsable(key)) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putInt(key, value);
            applyEditor(edit);
        }
    }

    public final int getIntValue(String key, int defaultValue) {
        if (!isKeyUsable(key)) {
            return defaultValue;
        }
        return getSharedPreferences().getInt(key, defaultValue);
    }
}
