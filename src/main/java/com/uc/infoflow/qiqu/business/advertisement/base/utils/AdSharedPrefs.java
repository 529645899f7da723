/*
 * Singleton preferences store for ad data that resolves its backing SharedPreferences from the ad
 * provider's config on every call.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import android.content.SharedPreferences;

import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdConfig;
import com.uc.model.SharedPrefsWrapper;

public final class AdSharedPrefs extends SharedPrefsWrapper {
    private AdSharedPrefs() {
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        // The config is read on each call, so this returns null whenever AdProvider's adConfig is
        // not set; the preferences name is fixed.
        IAdConfig adConfig = AdProvider.InstanceHolder.instance.adConfig;
        return adConfig != null ? adConfig.getSharedPreferences("00E9BCBD00BE37B185A69AFEDF10B81F") : null;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded; with the constructor private, this is the
         * only instance built in this code.
         */
        public static AdSharedPrefs INSTANCE = new AdSharedPrefs();
    }
}
