/*
 * Process-wide holder for splash ad state, created lazily on the first getInstance call; classes
 * in this package read and set its fields directly.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;

public final class SplashAdHolder {
    private static SplashAdHolder instance;
    Creative adData;
    boolean loaded = false;
    /**
     * Starts at -1 until a display type is assigned.
     */
    int displayType = -1;

    private SplashAdHolder() {
    }

    public static SplashAdHolder getInstance() {
        if (instance == null) {
            instance = new SplashAdHolder();
        }
        return instance;
    }
}
