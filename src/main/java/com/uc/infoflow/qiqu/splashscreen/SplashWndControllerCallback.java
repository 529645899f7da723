/*
 * Notifications from the splash view to its controller: first frame drawn, fade-out finished, and
 * advert clicked.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.graphics.drawable.Drawable;

public interface SplashWndControllerCallback {
    void onFirstDrawFinished(Drawable drawable);

    void onFadeOutAnimationEnd();

    void onSplashClick();
}
