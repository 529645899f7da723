/*
 * Dispatches content requests for an ad unit to the platform loader that matches the unit's
 * registered source type, creating each loader on first use and caching it per type. loadAd,
 * fetchAd and release all share this lookup. fetchAd never hands back null: a missing ad becomes
 * an EmptyAdItem whose error is EMPTY_AD_CONTENT.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.model;

import android.util.SparseArray;

import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.loader.AfpAdLoader;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.base.util.assistant.UCAssert;

/**
 * <ul>
 * <li>根据广告位ID获取相应的广告</li>
 * </ul>
 * <b>使用方法：</b><br>
 * <br>
 * {@code AdContentManager.getInstance().loadAd(adUnitId, loadConfig, listener);}
 * 
 */
public final class AdContentManager extends AbsAdContentManager {
	private SparseArray contentManagers;
	private static AdContentManager instance = null;

	public static synchronized AdContentManager getInstance() {
		if (instance == null) {
			instance = new AdContentManager();
		}
		return instance;
	}

	private AdContentManager() {
		// Room for five platform types before the array grows.
		contentManagers = new SparseArray(5);
	}

	/**
	 * 根据广告位ID获取AdContentManager
	 * 
	 * @param adUnitId 广告位ID
	 * @return 对应平台的广告内容管理器
	 */
	private AbsAdContentManager getContentManager(final String adUnitId) {
		AbsAdContentManager manager = null;

		// Expects the unit id to be registered; its source type picks the loader, type 1 being
		// AfpAdLoader.
		AdSourceInfo info = AdCache.AdSourceRegistry.instance.getAd(adUnitId);
		manager = (AbsAdContentManager) contentManagers.get(info.type);

		if (manager == null) {
			switch (info.type) {
			case 1:
				contentManagers.put(1, new AfpAdLoader());
				break;
			default:
				UCAssert.mustOk(false, "Unknown AbsAdContentManager");
				break;
			}
			manager = (AbsAdContentManager) contentManagers.get(info.type);
		}

		return manager;
	}

	@Override
	public final void loadAd(String adUnitId, AdLoadConfig loadConfig,
			IAdContentListener listener) {
		getContentManager(adUnitId).loadAd(adUnitId, loadConfig, listener);
	}

	@Override
	public final AdItem fetchAd(String adUnitId, AdLoadConfig loadConfig) {
		AbsAdContentManager contentManager = getContentManager(adUnitId);
		AdItem adItem = contentManager.fetchAd(adUnitId, loadConfig);

		// Callers can check getError instead of testing for null; the empty item's adUnitId is not
		// set.
		return adItem == null ? new EmptyAdItem(this) : adItem;
	}

	@Override
	public final void release(String adUnitId) {
		getContentManager(adUnitId).release(adUnitId);
	}
}
