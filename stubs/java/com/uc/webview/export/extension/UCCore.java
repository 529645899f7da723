// Stand-in for the UC web engine's com.uc.webview.export.extension.UCCore (UC WebView SDK): engine
// setup and core-wide calls. The stand-in runs the system core: setup completes at once, there
// is no UC core to download and no UC http cache.
package com.uc.webview.export.extension;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.utility.SetupTask;

/**
 * Engine setup and core-wide operations.
 */
public class UCCore {
    public static final String OPTION_CONTEXT = "CONTEXT";

    /** Starts a setup task with one option; more options and event callbacks are added to it. */
    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    /** Starts downloading the UC core; the system core needs none. */
    public static void startDownload() {
    }

    public static void notifyCoreEvent(int type, Object extra) {
    }

    public static void clearHttpCache() {
    }

    /** The UC core's cached response for a url; the system core keeps none. */
    public static WebResourceResponse getResponseByUrl(String url) {
        return null;
    }
}
