package com.uc.application.infoflow.model.network.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one info-flow request: query parameters (keys written with their "=", e.g.
 * "cid=", appended in order to the URL), body parameters (plain keys, sent in a POST body) and
 * the data object handed back to the listener with the response.
 */
public class ApiRequest implements Cloneable {
    private static final ApiRequest sDefault = new ApiRequest();

    public Map queryParams = new LinkedHashMap();
    public Map bodyParams = new HashMap();
    public Object data;

    /** The shared request without parameters, used where a caller gives none. */
    public static ApiRequest getInstance() {
        return sDefault;
    }

    public static ApiRequest newDefault() {
        return new ApiRequest();
    }

    public void putParam(String key, Object value) {
        queryParams.put(key, value);
    }

    /** A key ending with "=" is a query parameter, any other key a body parameter. */
    public void addParam(String key, Object value) {
        if (key.endsWith("=")) {
            queryParams.put(key, value);
        } else {
            bodyParams.put(key, value);
        }
    }

    public Map getParams() {
        return queryParams;
    }

    public final Map getQueryParams() {
        return getParams();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ApiRequest copy = (ApiRequest) super.clone();
        copy.queryParams = new LinkedHashMap(queryParams);
        copy.bodyParams = new HashMap(bodyParams);
        return copy;
    }
}
