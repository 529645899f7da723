/*
 * Gathers string parameters for a request, together with an SDKConfig; BaseRequest's builders read
 * the map by short keys such as "sn" or "utdid".
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.export.SDKConfig;
import com.uc.channelsdk.base.util.StringUtils2;

import java.util.HashMap;

public class RequestParams {

    public SDKConfig config;

    protected final HashMap params = new HashMap();

    /**
     * An empty or null key is dropped silently; a repeated key overwrites the old value, and a
     * null value is stored.
     */
    public final void addParam(String key, String value) {
        if (!StringUtils2.isEmpty(key)) {
            params.put(key, value);
        }
    }

    public final HashMap getParams() {
        return params;
    }

}
