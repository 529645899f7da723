// Stand-in for the web engine SDK's list of cloud-config keys kept in its preferences (UC WebView
// SDK internals), with their value types.
package com.uc.webview.export.internal.cloud;

import java.util.HashMap;

/** The cloud-config keys whose values Preferences keeps, by value type. */
public final class PreferenceKeys {
    public enum ValueType {
        BOOLEAN, STRING
    }

    public static final HashMap keyTypes = new HashMap();

    static {
        keyTypes.put("cd_switch", ValueType.BOOLEAN);
    }

    private PreferenceKeys() {
    }
}
