/*
 * Handles the emoji album response. It parses the body, publishes the channel groups on
 * QiquChannelUtil's static fields, and saves the raw text and the fetch time that
 * EmotionRequestChecker reads later. A failed request changes nothing, so the previous cache and
 * timestamp stay in force.
 */
package com.uc.infoflow.qiqu.business.qiqu.network;

import android.content.Context;

import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.model.DeviceStore;

public final class EmotionResponseListener implements IBusinessHandlerListener {
    final Context context;

    public EmotionResponseListener(Context context) {
        this.context = context;
    }

    @Override // com.uc.business.IBusinessHandlerListener
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] data) {
        if (data == null) {
            return;
        }
        // Null or empty data, or a null request, leaves all stored state untouched.
        if (data.length != 0 && request != null) {
            String response = new String(data);
            ResponseData parseEmotion = QiquParser.parseEmojiAlbums(response);
            // An unparseable body returns before anything is written, so it never replaces the
            // cached response.
            if (parseEmotion == null) {
                return;
            }
            String urlPrefix;
            if (parseEmotion == null) {
                urlPrefix = null;
            } else {
                // keep only the part in front of the ${ID} placeholder
                urlPrefix = parseEmotion.urlTemplate;
                // Example: a template of "img/${ID}.png" stores "img/"; a template without the
                // placeholder is stored whole.
                int indexOf = urlPrefix.indexOf("${ID}");
                if (indexOf >= 0) {
                    urlPrefix = urlPrefix.substring(0, indexOf);
                }
            }
            DeviceStore.setStringValue("0372E230B06A452D63479BD165FC075A", urlPrefix);
            QiquChannelUtil.getInstance();
            QiquChannelUtil.channelGroups = QiquParser.buildGroups(parseEmotion);
            QiquChannelUtil.getInstance();
            QiquChannelUtil.channelIdGroups = QiquParser.buildIdGroups(parseEmotion);
            SharedPreferencesUtil.putStringValue(this.context, "9664302A405DA1820E68DD54BE1E9868", "emotion_response_key", response);
            // The timestamp is written last, so the refetch interval counts from this successful
            // response.
            DeviceStore.setLongValue("73FFFC520A7811135299312907C3C584", System.currentTimeMillis());
        }
    }

    @Override // com.uc.business.IBusinessHandlerListener
    public final void onBusinessRequestFailed(int errorCode, String message, IBusinessRequest request) {
    }
}
