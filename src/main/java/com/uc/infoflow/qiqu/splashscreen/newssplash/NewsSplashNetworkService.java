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

/**
 * Receives the news splash request result, parses it and forwards it to the listener. The listener
 * must be set before any request finishes.
 */
public final class NewsSplashNetworkService implements IBusinessHandlerListener {
    public INewsNetWorkListener listener;

    public interface INewsNetWorkListener {
        void onError(String str);

        void onSuccess(AdResponse adResponse, String str);
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest iBusinessRequest, byte[] bArr) {
        // Only non-empty bodies of NEWS_SPLASH requests are handled. Any other result is dropped
        // without calling the listener.
        if (bArr != null && bArr.length != 0 && iBusinessRequest != null && iBusinessRequest.getRequestType() == BusinessIds.NEWS_SPLASH && bArr != null && bArr.length != 0) {
            // Decodes the body with the platform default charset.
            String str = new String(bArr);
            this.listener.onSuccess(parseResponse(str), str);
        }
    }

    /**
     * Never returns null. Unparsable JSON or a nonzero errorCode yields a response with no status
     * or ads. A missing errorCode reads as 0 and counts as success. A missing "creative" array
     * throws after status is already "ok", which leaves one ad whose creative list is null.
     */
    public static AdResponse parseResponse(String str) {
        AdResponse adResponse = new AdResponse();
        try {
            Ad ad = new Ad();
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("errorCode") == 0) {
                adResponse.status = "ok";
                adResponse.ads = new ArrayList();
                adResponse.ads.add(ad);
                JSONArray jSONArray = jSONObject.getJSONArray("creative");
                ad.creatives = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    Creative creative = new Creative();
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Every parsed creative gets default key "1". Start and end times are 0 when
                    // absent.
                    creative.defaultKey = "1";
                    creative.creativeId = jSONObject2.optString("cid");
                    creative.mStartTime = jSONObject2.optLong("start_time");
                    creative.endTime = jSONObject2.optLong("end_time");
                    Media media = new Media();
                    // Media fields that are absent read as empty strings.
                    JSONObject optJSONObject = jSONObject2.optJSONObject("media");
                    if (optJSONObject == null) {
                        optJSONObject = new JSONObject();
                    }
                    media.displayType = optJSONObject.optString("display_type");
                    media.displayTime = optJSONObject.optString("display_time");
                    media.creativeType = optJSONObject.optString("creative_type");
                    media.staticImgUrl = optJSONObject.optString("static_img_url");
                    media.dynamicImgUrl = optJSONObject.optString("dynamic_img_url");
                    media.clickUrl = optJSONObject.optString("click_url");
                    media.animation = optJSONObject.optString("animation");
                    creative.media = media;
                    ad.creatives.add(creative);
                }
            }
        } catch (JSONException e) {
        }
        return adResponse;
    }

    @Override
    public final void onBusinessRequestFailed(int i, String str, IBusinessRequest iBusinessRequest) {
        this.listener.onError(str);
    }
}
