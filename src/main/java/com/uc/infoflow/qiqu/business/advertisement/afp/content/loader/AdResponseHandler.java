/*
 * Receives the result of an AFP ad request for one ad unit and reports it to a content listener.
 * On success it stores the response on the loader and saves it as JSON in the file cache. It then
 * picks a usable creative through AdListHelper and notifies the listener with either that creative
 * or an error. After notifying it asks the loader to prefetch media, and it reports a splash
 * status in both the success and failure paths.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import android.text.TextUtils;

import com.uc.base.util.assistant.UCAssert;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.infoflow.qiqu.business.advertisement.base.response.AdResponseBase;
import com.uc.infoflow.qiqu.business.advertisement.base.response.IAdOnResponse;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdCallbackUtil;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.util.base.json.JsonHelper;

import java.util.List;

final class AdResponseHandler implements IAdOnResponse {
    final AfpAdLoader loader;
    final AdLoadConfig loadConfig;
    final IAdContentListener listener;
    final String adUnitId;

    AdResponseHandler(AfpAdLoader afpAdLoader, AdLoadConfig adLoadConfig, IAdContentListener iAdContentListener, String adUnitId) {
        this.loader = afpAdLoader;
        this.loadConfig = adLoadConfig;
        this.listener = iAdContentListener;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onSuccess(AdResponseBase adResponseBase, int i) {
        AdResponse adResponse = (AdResponse) adResponseBase;
        AfpAdLoader afpAdLoader = this.loader;
        AdLoadConfig adLoadConfig = this.loadConfig;
        IAdContentListener contentListener = this.listener;
        String unitId = this.adUnitId;
        // The loader keeps the response even when it is null or yields no usable creative.
        afpAdLoader.cachedResponse = adResponse;
        // Must run off the UI thread, since it writes a file and serializes JSON.
        UCAssert.mustInNonUiThread();
        if (adResponse != null) {
            String json;
            try {
                json = JsonHelper.toString(adResponse);
            } catch (Exception e) {
                // A serialization failure is swallowed, and the previous file is left in place.
                json = null;
            }
            if (!TextUtils.isEmpty(json)) {
                FileCache.writeText("afp_persist_file_response.json", json);
            }
        }
        List extractAdList = AdListHelper.extractAdList(adResponse, false);
        if (extractAdList != null) {
            Creative pickValidAd = AdListHelper.pickValidAd(extractAdList, adLoadConfig);
            // A creative carrying an error is a failure result, and its error is forwarded, or
            // AD_LIST_EMPTY when it has none.
            if (pickValidAd == null || pickValidAd.getError() != null) {
                AdError error = pickValidAd == null ? null : pickValidAd.getError();
                AdCallbackUtil.notifyAdError(contentListener, unitId, error != null ? error : AdError.AD_LIST_EMPTY);
            } else {
                AdListHelper.prepareImageData(pickValidAd, adLoadConfig);
                // The unit id is set on the creative after image preparation and before the
                // listener sees it.
                pickValidAd.adUnitId = unitId;
                AdCallbackUtil.notifyAdLoadSuccess(contentListener, unitId, pickValidAd);
            }
        } else {
            // A null list means a non-"ok" status or no creatives in the first ad.
            AdCallbackUtil.notifyAdError(contentListener, unitId, AdError.AD_LIST_ZERO);
        }
        // Prefetch runs whatever the outcome, after the listener has been notified.
        this.loader.prefetchMedia(this.adUnitId, this.loadConfig);
        SplashStatistics.InstanceHolder.getInstance();
        // Status 2 marks a received response, and the failure path reports 3.
        SplashStatistics.reportStatus(2, "0");
    }

    @Override
    public final void onFail(AdError adError, int i) {
        AdCallbackUtil.notifyAdError(this.listener, this.adUnitId, adError);
        SplashStatistics.InstanceHolder.getInstance();
        SplashStatistics.reportStatus(3, "0");
    }
}
