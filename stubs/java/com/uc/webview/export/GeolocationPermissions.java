// Stand-in for the UC web engine's com.uc.webview.export.GeolocationPermissions (UC WebView SDK):
// the location permissions that pages were given and asked to keep.
package com.uc.webview.export;

import java.util.HashMap;
import java.util.Map;

/**
 * Location permissions that pages were given: the stand-in web view keeps each answer a page asked
 * to retain and gives it again at the origin's next prompt; the app clears them (all, or one
 * origin's).
 */
public class GeolocationPermissions {
    private static GeolocationPermissions sInstance;

    private final Map<String, Boolean> mRetained = new HashMap<String, Boolean>();

    /** Answer to a page's location prompt. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    public static synchronized GeolocationPermissions getInstance() {
        if (sInstance == null) {
            sInstance = new GeolocationPermissions();
        }
        return sInstance;
    }

    /** Keeps an origin's answer that the page asked to retain. */
    synchronized void retain(String origin, boolean allow) {
        mRetained.put(origin, allow);
    }

    /** The retained answer for an origin, or null when none is kept. */
    synchronized Boolean retained(String origin) {
        return mRetained.get(origin);
    }

    public synchronized void clearAll() {
        mRetained.clear();
    }

    public synchronized void clear(String origin) {
        mRetained.remove(origin);
    }
}
