/*
 * Sends an ad request to the platform named by the unit's registered source type, creating a new
 * AfpClient for each type 1 request. Type 0 only raises an assertion failure. An empty id, an
 * unregistered id or any other type returns without calling the response callback.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.response;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.afp.response.AfpClient;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.base.util.assistant.UCAssert;

/**
 * 广告平台客户端
 * <ul>
 * <li>判断广告请求需要走HC还是走AFP</li>
 * <li>AFP请求交给AfpClient, HC尚未实现</li>
 * </ul>
 */
public final class AdPlatformClient implements IAdPlatformClient {

	@Override
	public final void request(String adUnitId, AdLoadConfig config,
			IAdOnResponse response) {
		if (!TextUtils.isEmpty(adUnitId)) {
			AdSourceInfo info = AdCache.AdSourceRegistry.instance.getAd(adUnitId);

			if (info != null) {
				switch (info.type) {
				case 0:
					UCAssert.mustOk(false, "HC Platform Client not implemented");
					break;
				case 1:
					new AfpClient().request(adUnitId, config, response);
					break;
				default:
					break;
				}
			}
		}
	}
}
