/*
 * Receives the raw result of the news splash business request and turns it into an AdResponse for
 * its listener. Non-empty replies of the NEWS_SPLASH type are decoded and parsed, then passed on
 * together with the original JSON so that it can be persisted; failures forward only the error
 * message. parseResponse also parses the persisted copy when NewsSplashManager loads it back.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import com.uc.business.BusinessIds;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Ad;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Media;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsSplashNetworkService implements IBusinessHandlerListener {
    /**
     * Must be set before any request completes; both callbacks call it without a null check.
     */
    public INewsNetWorkListener listener;

    public interface INewsNetWorkListener {
        void onError(String errorMsg);

        void onSuccess(AdResponse adResponse, String responseJson);
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] response) {
        // Empty bodies and replies of other request types are dropped without calling the
        // listener.
        if (response != null && response.length != 0 && request != null && request.getRequestType() == BusinessIds.NEWS_SPLASH && response != null && response.length != 0) {
            // Decoded with the platform default charset.
            String responseJson = new String(response);
            this.listener.onSuccess(parseResponse(responseJson), responseJson);
        }
    }

    /**
     * Builds one Ad holding one Creative per entry of the creative array. A nonzero errorCode
     * returns the AdResponse untouched. A JSONException, such as a missing creative array or a
     * non-object entry, is swallowed and the partly filled response is returned; e.g. with no
     * creative array, status is ok and ads holds one Ad whose creatives were never assigned.
     */
    public static AdResponse parseResponse(String json) {
        AdResponse adResponse = new AdResponse();
        try {
            Ad ad = new Ad();
            JSONObject responseJson = new JSONObject(json);
            // optInt gives 0 when errorCode is absent, so a reply without that key is treated as
            // success.
            if (responseJson.optInt("errorCode") == 0) {
                adResponse.status = "ok";
                adResponse.ads = new ArrayList();
                adResponse.ads.add(ad);
                JSONArray creativeArray = responseJson.getJSONArray("creative");
                ad.creatives = new ArrayList();
                for (int i = 0; i < creativeArray.length(); i++) {
                    Creative creative = new Creative();
                    JSONObject creativeJson = creativeArray.getJSONObject(i);
                    creative.defaultKey = "1";
                    creative.creativeId = creativeJson.optString("cid");
                    creative.mStartTime = creativeJson.optLong("start_time");
                    creative.endTime = creativeJson.optLong("end_time");
                    Media media = new Media();
                    JSONObject mediaJson = creativeJson.optJSONObject("media");
                    // A missing media object is replaced by an empty one, so every media field
                    // below reads as an empty string instead of throwing.
                    if (mediaJson == null) {
                        mediaJson = new JSONObject();
                    }
                    media.displayType = mediaJson.optString("display_type");
                    media.displayTime = mediaJson.optString("display_time");
                    media.creativeType = mediaJson.optString("creative_type");
                    media.staticImgUrl = mediaJson.optString("static_img_url");
                    media.dynamicImgUrl = mediaJson.optString("dynamic_img_url");
                    media.clickUrl = mediaJson.optString("click_url");
                    media.animation = mediaJson.optString("animation");
                    creative.media = media;
                    ad.creatives.add(creative);
                }
            }
        } catch (JSONException e) {
        }
        return adResponse;
    }

    @Override
    public final void onBusinessRequestFailed(int errorCode, String errorMessage, IBusinessRequest request) {
        this.listener.onError(errorMessage);
    }
}
