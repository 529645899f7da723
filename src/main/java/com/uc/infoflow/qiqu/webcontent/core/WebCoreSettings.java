package com.uc.infoflow.qiqu.webcontent.core;

import android.content.Context;

import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;

/**
 * Tells whether the web core's own settings can be applied yet: they can once the core has been
 * set up (WebCoreController).
 */
public final class WebCoreSettings {
    private static final class Holder {
        private static final WebCoreSettings INSTANCE = new WebCoreSettings();
    }

    private WebCoreSettings() {
    }

    public static WebCoreSettings getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isEnabled(Context context) {
        return WebCoreController.mInited;
    }
}
