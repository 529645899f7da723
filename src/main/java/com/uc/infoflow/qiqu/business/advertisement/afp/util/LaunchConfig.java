package com.uc.infoflow.qiqu.business.advertisement.afp.util;

import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;

/**
 * Names the ad space that the launch (splash) ads are requested for and stored under: the AFP
 * source "launch", registered in the ad source registry when this class loads, so every id that
 * the splash code passes around is a registered one.
 */
public final class LaunchConfig {
    public static final String launchSpaceId = AdCache.AdSourceRegistry.instance.cacheAd(new AdSourceInfo("launch"));

    private LaunchConfig() {
    }
}
