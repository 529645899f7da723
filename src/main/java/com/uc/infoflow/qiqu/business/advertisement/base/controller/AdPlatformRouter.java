/*
 * A singleton that forwards each platform call to the controller that matches a source id's type.
 * getPlatform looks the id up in AdCache.AdSourceRegistry. For type 1 it creates one
 * AfpAdController on first use and caches it in a SparseArray keyed by type; for any other type it
 * calls UCAssert.mustOk(false). When getPlatform yields null, the boolean methods return false and
 * onRequest does nothing. The router overrides both callers of the daily check without calling
 * super, so the router itself never runs that reset.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.controller;

import android.util.SparseArray;

import com.uc.infoflow.qiqu.business.advertisement.afp.action.AfpAdController;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.base.util.assistant.UCAssert;
import com.uc.infoflow.qiqu.business.advertisement.AdCache;

public final class AdPlatformRouter extends AdPlatformBase {

    // public
    public static AdPlatformRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // overrides AdPlatformBase
    @Override
    public synchronized boolean canShow(String adId) {
        AdPlatformBase platform = this.getPlatform(adId);
        return platform != null ? platform.canShow(adId) : false;
    }

    @Override
    public synchronized boolean loadAd(String sourceId, AdLoadConfig loadConfig) {
        AdPlatformBase platform = this.getPlatform(sourceId);
        return platform != null ? platform.loadAd(sourceId, loadConfig) : false;
    }

    @Override
    public synchronized boolean hasCache(String sourceId) {
        AdPlatformBase platform = this.getPlatform(sourceId);
        return platform != null ? platform.hasCache(sourceId) : false;
    }

    @Override
    public synchronized void onRequest(String sourceId) {
        AdPlatformBase platform = this.getPlatform(sourceId);
        if (platform != null) {
            platform.onRequest(sourceId);
        }
    }
    
    @Override
    public final void onDayChanged() {
    }
    
    @Override
    public final String getDayKey() {
        return null;
    }
    
    // private
    static final class InstanceHolder {
        /**
         * The JVM initializes this holder once, on first access, so getInstance builds the router
         * lazily.
         */
        static AdPlatformRouter INSTANCE = new AdPlatformRouter();
    }

    /**
     * This is a raw map from source type to platform controller. Only getPlatform fills it, and
     * values are cast back to AdPlatformBase.
     */
    private SparseArray platforms = new SparseArray();

    private AdPlatformRouter() {
    }

    private synchronized AdPlatformBase getPlatform(String sourceId) {
        final AdSourceInfo sourceItem = AdCache.AdSourceRegistry.instance.getAd(sourceId);
        AdPlatformBase platform = null;
        if (sourceItem != null) {
            // The cached controller is looked up first so it is reused; a second type-1 lookup
            // returns the same AfpAdController.
            platform = (AdPlatformBase) this.platforms.get(sourceItem.type);
            switch(sourceItem.type) {
            case 1: // AFP
                if (platform == null) {
                    platform = new AfpAdController();
                    this.platforms.put(sourceItem.type, platform);
                }
                break;
            default:
                // Only type 1 is ever stored, so an unknown type leaves platform null here.
                UCAssert.mustOk(false, "Unknown Ad platform");
                break;
            }
        }
        UCAssert.mustNotNull(platform);
        return platform;
    }
}
