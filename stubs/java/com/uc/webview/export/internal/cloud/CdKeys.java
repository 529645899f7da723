// Stand-in for the web engine SDK's list of cloud-config keys (UC WebView SDK internals): the keys
// this app's cloud-config code reads, with their value types.
package com.uc.webview.export.internal.cloud;

import java.util.HashMap;

/** The cloud-config keys a caller may read, by value type. */
public final class CdKeys {
    public enum ValueType {
        BOOLEAN, STRING
    }

    public static final HashMap types = new HashMap();

    static {
        types.put("cd_switch", ValueType.BOOLEAN);
        types.put("cd_middleware_url", ValueType.STRING);
        types.put("ucbs_param_str", ValueType.STRING);
    }

    private CdKeys() {
    }
}
