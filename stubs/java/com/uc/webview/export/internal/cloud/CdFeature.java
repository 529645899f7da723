// Stand-in for the web engine SDK's cloud-config feature base (UC WebView SDK internals): a
// feature registers its key, default value and callback with the config manager.
package com.uc.webview.export.internal.cloud;

import android.webkit.ValueCallback;

/** A cloud-config feature: its callback hears its key's value whenever the config changes. */
public abstract class CdFeature {
    protected final String key;
    protected final String defaultValue;

    protected CdFeature(String key, String defaultValue, ValueCallback callback) {
        this.key = key;
        this.defaultValue = defaultValue;
        CdConfigManager.getInstance().register(key, defaultValue, callback);
    }
}
