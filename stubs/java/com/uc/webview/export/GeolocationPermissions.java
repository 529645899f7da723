// Stand-in for the UC web engine's com.uc.webview.export.GeolocationPermissions (UC WebView SDK):
// the pages' location permissions, kept by the system web view.
package com.uc.webview.export;

/**
 * Location permissions that pages were given.
 */
public class GeolocationPermissions {
    private static GeolocationPermissions sInstance;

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

    public void clearAll() {
        android.webkit.GeolocationPermissions.getInstance().clearAll();
    }

    public void clear(String origin) {
        android.webkit.GeolocationPermissions.getInstance().clear(origin);
    }
}
