/*
 * Wraps the private preferences file channel_sdk_share_pref in one process-wide instance, which is
 * built on the first call to from and reused afterwards.
 */
package com.uc.channelsdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    private static PrefsStore instance;
    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    /**
     * Only the Context passed on the first call is used; later contexts are ignored.
     */
    public static synchronized PrefsStore from(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    private PrefsStore(Context context) {
        this.preferences = context.getSharedPreferences(
                "channel_sdk_share_pref", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * Writes go through the single shared editor, and apply() updates memory at once while saving
     * to disk asynchronously.
     */
    public final void setLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.apply();
    }

    /**
     * A key that was never written reads as 0.
     */
    public final long getLong(String key) {
        return this.preferences.getLong(key, 0L);
    }

    public final void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.apply();
    }
}
