/*
 * Builds the ad request URL from the configured server and the unit's source key, fetches it
 * through AdHttp, and turns the reply into an onSuccess or onFail call on the callback. The
 * listener methods, and so the callback, run on AdHttp's background thread rather than the
 * caller's.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.response;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.response.IAdOnResponse;
import com.uc.infoflow.qiqu.business.advertisement.base.response.IAdPlatformClient;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http.AdHttp;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http.IAdHttpListener;
import com.uc.util.base.json.JsonHelper;

/**
 * Requests one registered ad unit from the AFP ad server (address from the "afp_server_url"
 * setting) and hands the parsed AdResponse to the callback; without an address the request fails.
 */
public final class AfpClient implements IAdPlatformClient {
    @Override
    public void request(final String unitId, AdLoadConfig loadConfig, final IAdOnResponse callback) {
        String server = UcParamService.getInstance().getUcParam("afp_server_url");
        if (StringUtils.isEmpty(server)) {
            callback.onFail(AdError.LOAD_AD_INFO_UNAVAILABLE_SLOT_INFO, 0);
            return;
        }
        // The server knows the unit by its source key ("launch"), not by the registry's key.
        String unitKey = AdCache.AdSourceRegistry.instance.getAd(unitId).key;
        // Appends unit_id with & when the server value already has a query, and with ? otherwise.
        // For example, a value ending in /ad gives /ad?unit_id=launch, and one ending in /ad?v=1
        // gives /ad?v=1&unit_id=launch.
        String url = server + (server.indexOf('?') >= 0 ? "&" : "?") + "unit_id=" + unitKey;
        AdHttp.get(url, new IAdHttpListener() {
            // Set on a non-2xx status so a failed request is not also reported through
            // onBodyReceived.
            private boolean mDone;

            @Override
            public void onStatusMessage(String protocol, int status, String reasonPhrase) {
                if (status < 200 || status >= 300) {
                    mDone = true;
                    callback.onFail(AdError.CONNECTION_ERROR_RESPONSE_CODE_NOT_OK, 0);
                }
            }

            @Override
            public void onBodyReceived(byte[] body, int size) {
                if (mDone) {
                    return;
                }
                AdResponse response = null;
                try {
                    // Only the first size bytes are decoded as UTF-8. Any exception from decoding
                    // or parsing becomes the null response handled below.
                    response = (AdResponse) JsonHelper.toObject(new String(body, 0, size, "utf-8"), AdResponse.class);
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    callback.onFail(AdError.JSON_BYTES_PARSE_FAILURE, 0);
                } else {
                    // The response carries the registry id the caller asked for, not the source
                    // key sent to the server.
                    response.adUnitId = unitId;
                    callback.onSuccess(response, 0);
                }
            }

            @Override
            public void onError(AdError error) {
                callback.onFail(error, 0);
            }
        });
    }
}
