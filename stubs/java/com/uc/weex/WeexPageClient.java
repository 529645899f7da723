// Stand-in for com.uc.weex.WeexPageClient (UC's Weex page SDK): what a page asks of its host (script
// API calls, settings, statistics, navigation, video). Every method has a plain default.
package com.uc.weex;

import android.view.View;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * Host side of one Weex page.
 */
public abstract class WeexPageClient {

    /** Plays the videos a page shows. */
    public interface VideoClient {

        /** Playback events reported back to the page. */
        interface VideoCallback {
            void onStart();

            void onPause();

            void onFinish();

            void onError();

            void onDestroy();
        }

        void play(Map properties, ValueCallback callback, VideoCallback listener);

        void playContinuous(Map properties, ValueCallback callback, VideoCallback listener);

        void pause(View view);

        void stop(View view);

        void onComponentDestroy(View component);
    }

    /** A script API call of the page; answer through one of the callbacks. */
    public void onJsApiInvoke(String method, String value, Callback failCallback, Callback succCallback) {
        if (failCallback != null) {
            failCallback.invoke("unsupported: " + method);
        }
    }

    /** The page asked to leave. */
    public void onBackExit(WeexPage page) {
    }

    public void openURL(String url) {
    }

    public void onScrolled(View pageView, int dx, int dy) {
    }

    public void handleException(String type, String appName, String message, Map extra) {
    }

    public String getUcParams() {
        return "";
    }

    public int getIntSetting(int settingId) {
        return 0;
    }

    public String getStringSetting(int settingId) {
        return "";
    }

    public void setHostEnableSwipeGesture(WeexPage page, boolean enabled) {
    }

    public void setAppName(String appName) {
    }

    public void statCounter(String eventId) {
    }

    public void statDuration(String eventId, long duration) {
    }

    public void statDurationBegin(String eventId) {
    }

    public long statDurationEnd(String eventId) {
        return 0;
    }

    public void statFPSBegin(String appName) {
    }

    public void statFPSEnd(String appName) {
    }

    public void statCommon(String app) {
    }

    public void statReset() {
    }

    public VideoClient getVideoClient() {
        return null;
    }
}
