/*
 * Runnable that copies each key/value pair of a KeyValueStore into the private "shr_plf_pref"
 * shared preferences of the model's context, then hands the whole edit to
 * Utilities.applySharedPreference in one go.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.SharedPreferences;

import com.uc.base.util.temp.Utilities;

final class PlatformDataPreferenceSaver implements Runnable {
    final KeyValueStore settings;

    final SharePlatformDataModel platformDataModel;

    PlatformDataPreferenceSaver(SharePlatformDataModel platformDataModel, KeyValueStore settings) {
        this.platformDataModel = platformDataModel;
        this.settings = settings;
    }

    @Override
    public final void run() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = this.platformDataModel.mContext.getSharedPreferences("shr_plf_pref", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String key;
        String value;
        for (int i = 0; i < this.settings.size(); i++) {
            key = this.settings.getKeyAt(i);
            value = this.settings.getValue(key);
            // Skipping null values matters, because putString with a null value removes the key,
            // so a missing value leaves any earlier stored preference in place.
            if (!(key == null || value == null)) {
                editor.putString(key, value);
            }
        }
        // All puts share one editor, so they are applied together rather than one write per entry.
        Utilities.applySharedPreference(editor);
    }
}
