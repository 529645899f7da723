package com.uc.infoflow.qiqu.channel.util;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

/**
 * Hands a changed feed setting (the no-image switch) on to the pages: the web pages and the feed's
 * image loading take it as at start, and the weex pages hear IMAGE_SETTING_CHANGED.
 */
public final class ChannelConfigNotifier {
    private ChannelConfigNotifier() {
    }

    public static void notifyConfigChanged() {
        ImageQualityHelper.applyImageQuality();
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.IMAGE_SETTING_CHANGED));
    }
}
