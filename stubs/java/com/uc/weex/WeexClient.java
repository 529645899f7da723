// Stand-in for com.uc.weex.WeexClient (UC's Weex page SDK): what the engine asks of the app.
package com.uc.weex;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * App-side services for the Weex engine; every method has a plain default.
 */
public abstract class WeexClient {

    /** Told about bundle downloads; each map carries "appName" and, by event, "errorCode" or "digest". */
    public abstract static class BundleDownloadListener {
        public void onStart(Map data) {
        }

        public void onError(Map data) {
        }

        public void onFinish(Map data) {
        }
    }

    public boolean isACNavigator() {
        return false;
    }

    public int getStyle(String style) {
        return 0;
    }

    public boolean showToast(String text, int duration) {
        return false;
    }

    public void playGif(Drawable drawable, boolean playOrPause) {
    }

    public BundleDownloadListener getBundleDownloadListener() {
        return null;
    }

    public Drawable getDrawable(String name) {
        return null;
    }

    public void drawWallpaper(Canvas canvas, Rect bound, int alpha, boolean useForeground) {
    }

    public void initUsManifest() {
    }
}
