// Stand-in for the UC web engine's com.uc.webview.export.extension.ILocationManager (UC WebView
// SDK): the location source the engine asks for pages' positions.
package com.uc.webview.export.extension;

import android.location.LocationListener;

/**
 * Location source for the web engine.
 */
public interface ILocationManager {

    void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener);

    void requestLocationUpdatesWithUrl(String provider, long minTime, float minDistance,
                                       LocationListener listener, String url);

    void removeUpdates(LocationListener listener);
}
