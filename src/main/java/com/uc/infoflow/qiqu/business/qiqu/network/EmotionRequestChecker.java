/*
 * Decides whether the emoji album list needs fetching again, and rebuilds the shared channel
 * groups from the cached response when they are missing. It reads the raw response text and the
 * fetch time that EmotionResponseListener writes after each successful fetch.
 */
package com.uc.infoflow.qiqu.business.qiqu.network;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.model.DeviceStore;

public final class EmotionRequestChecker {
    public static boolean shouldRequest() {
        boolean shouldRequest = true;
        String stringValue = SharedPreferencesUtil.getStringValue("emotion_response_key", "");
        if (!StringUtils.isEmpty(stringValue)) {
            QiquChannelUtil.getInstance();
            if (QiquChannelUtil.channelGroups != null) {
                QiquChannelUtil.getInstance();
                if (QiquChannelUtil.channelGroups.size() != 0) {
                    long lastRequestTime = DeviceStore.getLongValueDefault("73FFFC520A7811135299312907C3C584");
                    long requestInterval = ConfigHelper.getLongValue("emoji_request_interval");
                    // Example: last fetch at 1,000,000 ms, interval 600,000, now 1,500,000; the
                    // gap of 500,000 is within the interval, so no request is made.
                    if (System.currentTimeMillis() - lastRequestTime <= requestInterval) {
                        shouldRequest = false;
                    }
                    return shouldRequest;
                }
            }
            // groups not loaded yet: restore them from the cached response
            ResponseData parseEmotion = QiquParser.parseEmojiAlbums(stringValue);
            QiquChannelUtil.getInstance();
            QiquChannelUtil.channelGroups = QiquParser.buildGroups(parseEmotion);
            QiquChannelUtil.getInstance();
            QiquChannelUtil.channelIdGroups = QiquParser.buildIdGroups(parseEmotion);
        }
        // Reached with an empty cache or after the groups were restored from it; the flag is still
        // true in both cases, so a fetch is requested.
        return shouldRequest;
    }
}
