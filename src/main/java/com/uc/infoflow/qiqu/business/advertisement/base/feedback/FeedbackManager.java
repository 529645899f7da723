/*
 * Routes an ad's feedback to a platform-specific AbsFeedbackManager, chosen by the source type
 * that AdCache.AdSourceRegistry holds for the ad's unit id. Platform managers are created lazily
 * and cached per type in a SparseArray held by the process-wide instance. sendFeedback is
 * synchronized, so lookup and creation happen one caller at a time.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;
import com.uc.base.util.assistant.UCAssert;

/**
 * <b>广告反馈入口</b> <br>
 * 广告反馈, 调用 {@link #sendFeedback(AdItem, int)}
 */
public final class FeedbackManager {
	/** 广告反馈管理器集合 */
	private SparseArray feedbackManagers = new SparseArray();
	/** 广告反馈管理器实例对象 */
	private static FeedbackManager instance;

	private FeedbackManager() {
		feedbackManagers = new SparseArray();
	}

	/**
	 * 获取广告反馈管理器实例对象
	 * @return 广告反馈管理器
	 */
	public static FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	/**
	 * 进行广告反馈
	 * 
	 * @param adItem
	 *            需要反馈的广告对象
	 * @param action
	 *            反馈行为
	 */
	public final synchronized void sendFeedback(AdItem adItem, int action) {
		String unitId = adItem.adUnitId;
		// An empty unit id, or one with no registered source, sends no feedback and reports
		// nothing.
		if (!TextUtils.isEmpty(unitId)) {
			AdSourceInfo info = AdCache.AdSourceRegistry.instance.getAd(unitId);
			if (info != null) {
				AbsFeedbackManager afm = (AbsFeedbackManager) feedbackManagers
						.get(info.type);
				if (afm == null) {
					switch (info.type) {
					case 1:
						feedbackManagers.put(1, new com.uc.infoflow.qiqu.business.advertisement.afp.feedback.FeedbackManager());
						break;

					default:
						UCAssert.mustOk(false, "Unknown AdFeedbackManager");
						break;
					}

					afm = (AbsFeedbackManager) feedbackManagers.get(info.type);
				}

				// No callback is passed, so the caller never learns the outcome.
				afm.feedback(adItem, action, null);
			}
		}
	}
}
