/*
 * Supplies the ad subsystem with its storage locations, preferences, and a per-ad check that can
 * hold ads back for some users. getDataDir and getSharedPreferences pass through to the provider's
 * context and the app-wide holder. getResDir keeps a stored copy of the resource directory in the
 * ad preferences so the value is known before startup has finished. isAdEnableByUserTag returns
 * null when the ad may load, or an AdError naming why it is held back.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import android.content.SharedPreferences;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.SystemPaths;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.UserTagManager;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;
import com.uc.base.util.assistant.UCAssert;
import com.uc.model.SharedPrefsWrapper;

final class AdConfigImpl implements IAdConfig {
    final AdProvider adProvider;

    AdConfigImpl(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public final String getDataDir() {
        return this.adProvider.mContext.getFilesDir().getAbsolutePath();
    }

    // Before startup has finished the stored directory is used; afterwards the current one is stored.
    @Override
    public final String getResDir() {
        SharedPrefsWrapper sharedPrefsWrapper = AdSharedPrefs.InstanceHolder.INSTANCE;
        String savedDir = "";
        // Reads and writes both depend on isKeyUsable, so when the key is not usable the saved
        // value stays empty and nothing is written.
        if (sharedPrefsWrapper.isKeyUsable("592C5E5FE001327C4567E4343AB656A6")) {
            savedDir = sharedPrefsWrapper.getSharedPreferences().getString("592C5E5FE001327C4567E4343AB656A6", "");
        }
        String resDir = FeatureSwitch.startupFinished ? SystemPaths.getResDir() : savedDir;
        // Before startup resDir equals savedDir, so only a finished startup can write. For
        // example, a saved "" with startup finished stores the system path, and later calls find
        // the two equal and skip the write.
        if (!StringUtils.equals(resDir, savedDir) && sharedPrefsWrapper.isKeyUsable("592C5E5FE001327C4567E4343AB656A6")) {
            SharedPreferences.Editor edit = sharedPrefsWrapper.getSharedPreferences().edit();
            edit.putString("592C5E5FE001327C4567E4343AB656A6", resDir);
            SharedPrefsWrapper.applyEditor(edit);
        }
        return resDir;
    }

    @Override
    public final SharedPreferences getSharedPreferences(String name) {
        return AppContextHolder.getSharedPreferences(name);
    }

    @Override
    public final AdError isAdEnableByUserTag(String adId, AdLoadConfig adLoadConfig) {
        AdSourceInfo ad = AdCache.AdSourceRegistry.instance.getAd(adId);
        // An unknown ad or a missing config means no restriction, signalled by null.
        if (ad == null || adLoadConfig == null) {
            return null;
        }
        // The user-tag check runs only when reading or writing at NETWORK_SERVER level. Other
        // levels always pass.
        if (AdLoadConfig.DataLevel.NETWORK_SERVER.equals(adLoadConfig.writeLevel) || AdLoadConfig.DataLevel.NETWORK_SERVER.equals(adLoadConfig.readLevel)) {
            int i;
            UCAssert.mustOk(FeatureSwitch.startupFinished, "AdProvider isAdEnableByUserTag is called while app not started finished!!!!");
            long daysSinceLastRun = UserTagManager.getDaysSinceLastRun();
            int installDays = UserTagManager.getInstallDays();
            String protectDaysKey = "afp_ad_new_user_protect_day";
            // Only ad type 1 is restricted, and the new-user check wins over the revive check.
            // With the default of 2 protect days, installDays 1 gives AD_PROTECT_NEW_USER.
            // installDays 5 with 7 or more days since the last run gives AD_PROTECT_REVIVE_USER.
            switch (ad.type) {
                case 1:
                    if (installDays < ConfigHelper.getIntWithDefault(protectDaysKey, 2)) {
                        i = 1;
                        break;
                    }
                    if (daysSinceLastRun >= 7) {
                        i = 2;
                        break;
                    }
                    i = 0;
                    break;
                default:
                    i = 0;
                    break;
            }
            if (i == 1) {
                return AdError.AD_PROTECT_NEW_USER;
            }
            if (i == 2) {
                return AdError.AD_PROTECT_REVIVE_USER;
            }
        }
        return null;
    }
}
