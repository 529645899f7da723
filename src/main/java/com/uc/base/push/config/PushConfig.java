package com.uc.base.push.config;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * How the app's notifications (weather, hot news, audio) are drawn on this device: light text on a dark
 * notification shade, and the hot-news text size in pixels.
 */
public final class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();
    /** The hot-news line's text size in px; 14sp once useLightText has seen a context. */
    public float hotNewsTextSize = 14f;

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    /** Light text when the system draws the notification shade dark (night mode). */
    public boolean useLightText(Context context) {
        hotNewsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                context.getResources().getDisplayMetrics());
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isDarkNotificationBackground(Context context) {
        return useLightText(context);
    }
}
