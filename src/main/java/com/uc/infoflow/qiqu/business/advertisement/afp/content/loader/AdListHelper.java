/*
 * Turns an AFP response into a single usable creative. extractAdList takes the creatives of the
 * first ad of an "ok" response. pickValidAd filters them by time range, display time and cached
 * image. prepareImageData records which image type will be shown and can load its data. On failure
 * a FailedAdResult stands in for the creative, and callers tell it apart through getError.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Ad;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdListHelper {
    // Returns the creatives of the first ad of an "ok" response, copied when asked to.
    public static List extractAdList(AdResponse adResponse, boolean copy) {
        if (adResponse == null) {
            return null;
        }
        List list;
        // Locks the response so status and ads are read together while other code synchronizing on
        // the same object is shut out.
        synchronized (adResponse) {
            List creatives;
            if (TextUtils.isEmpty(adResponse.status) || !adResponse.status.equalsIgnoreCase("ok")) {
                creatives = null;
            } else {
                creatives = null;
                // Only the first ad is used, and ads beyond index 0 are ignored.
                if (adResponse.ads != null && adResponse.ads.size() > 0 && ((Ad) adResponse.ads.get(0)).creatives != null && ((Ad) adResponse.ads.get(0)).creatives.size() > 0) {
                    creatives = ((Ad) adResponse.ads.get(0)).creatives;
                }
            }
            // A copy is made only for a non-empty list. Otherwise the response's own list, or
            // null, is returned.
            list = copy && creatives != null && !creatives.isEmpty() ? new ArrayList(creatives) : creatives;
        }
        return list;
    }

    // Returns the first usable creative, or a result carrying the error with the highest code.
    public static Creative pickValidAd(List list, AdLoadConfig adLoadConfig) {
        // Starts from AD_LIST_ZERO, so a null or empty list yields a failure carrying that error.
        AdError adError = AdError.AD_LIST_ZERO;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Creative creative = (Creative) it.next();
                AdError creativeError = null;
                if (creative != null && creative.media != null) {
                    // Start and end are stored in seconds and converted to milliseconds.
                    long startMillis = creative.mStartTime * 1000L;
                    long endMillis = creative.endTime * 1000L;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Both zero means no range. Otherwise the current time must lie strictly
                    // between the two. With start 100 and end 200, 150,000 ms passes but 200,000
                    // ms fails.
                    if ((currentTimeMillis <= startMillis || currentTimeMillis >= endMillis) && (startMillis != 0 || endMillis != 0)) {
                        creativeError = AdError.AD_TIME_NOT_IN_AD_RANGE;
                    } else if (StringUtils.parseInt(creative.media.displayTime, 0) <= 0 || StringUtils.parseInt(creative.media.displayTime, 0) >= 10) {
                        creativeError = AdError.AD_CONFIG_INVALID;
                    } else if (resolveImageType(creative, adLoadConfig) == null) {
                        creativeError = AdError.AD_IMAGE_NOT_READY;
                    }
                } else {
                    creativeError = AdError.AD_CONFIG_INVALID;
                }
                if (creativeError == null) {
                    return creative;
                }
                // A creative's error replaces the current one only when its errorCode is higher,
                // so the strongest reason across all creatives is reported.
                adError = (adError == null || (adError != null && adError.errorCode < creativeError.errorCode)) ? creativeError : adError;
            }
        }
        return new FailedAdResult(adError);
    }

    /**
     * Returns the type of image that is already cached, or null. A static type uses only the
     * static URL, as does a dynamic type when cacheEnabled is set. Otherwise a dynamic type
     * prefers the dynamic image and falls back to the static one. Any other declared type yields
     * null.
     */
    private static String resolveImageType(Creative creative, AdLoadConfig adLoadConfig) {
        if (creative == null || creative.media == null) {
            return null;
        }
        String imageType = null;
        String declaredType = creative.media.creativeType;
        boolean isStatic = StringUtils.equals("static_image", declaredType);
        boolean isDynamic = StringUtils.equals("dynamic_image", declaredType);
        boolean preferStatic = adLoadConfig != null && adLoadConfig.cacheEnabled;
        if (isStatic || (isDynamic && preferStatic)) {
            if (AdImageCache.isImageAvailable(creative.media.staticImgUrl)) {
                imageType = "static_image";
            }
        } else if (isDynamic && AdImageCache.isImageAvailable(creative.media.dynamicImgUrl)) {
            imageType = "dynamic_image";
        } else if (isDynamic && AdImageCache.isImageAvailable(creative.media.staticImgUrl)) {
            imageType = "static_image";
        }
        return imageType;
    }

    public static Creative prepareImageData(Creative creative, AdLoadConfig adLoadConfig) {
        if (creative == null) {
            return null;
        }
        if (creative.media == null || adLoadConfig == null) {
            return creative;
        }
        // Overwrites the declared type with the resolved one, which may be null when no image is
        // cached.
        creative.media.creativeType = resolveImageType(creative, adLoadConfig);
        // Image data is loaded only on forceRefresh, and only when mData does not already hold the
        // matching Bitmap or byte array.
        if (adLoadConfig.forceRefresh) {
            if (StringUtils.equals(creative.media.creativeType, "static_image") && !(creative.media.mData instanceof Bitmap)) {
                creative.media.mData = AdImageCache.getBitmap(creative.media.staticImgUrl);
            } else if (StringUtils.equals(creative.media.creativeType, "dynamic_image") && !(creative.media.mData instanceof byte[])) {
                creative.media.mData = AdImageCache.getImageBytes(creative.media.dynamicImgUrl);
            }
        }
        return creative;
    }
}
