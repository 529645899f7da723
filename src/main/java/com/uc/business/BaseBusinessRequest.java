/*
 * Holds an HTTP request's settings as a map from category name to a key/value map. The base
 * category carries URL and method, and the http_headers category carries headers. Setters funnel
 * through putParameter, and SimpleBusinessHandler.executeRequest later reads req_url, method,
 * conn_timeout and the header map back through the IBusinessRequest getters. Subclasses supply
 * serialize, which becomes the body of POST requests.
 */
package com.uc.business;

import com.uc.base.util.string.StringUtils;

import java.util.HashMap;

public abstract class BaseBusinessRequest implements IBusinessRequest {

    public HashMap parameters = new HashMap();
    protected Object extraData;
    protected int mType;
    
    /**
     * Both categories exist from construction, so getHttpHeaderMap returns a map unless the public
     * parameters map is changed.
     */
    public BaseBusinessRequest() {
        parameters.put("base", new HashMap());
        parameters.put("http_headers", new HashMap());
    }
    
    public void setRequestUrl(String requestUrl) {
        setBaseParameter("req_url", requestUrl);
    }
    
    /**
     * @return requestURL
     */
    public String getRequestUrl() {
        return getBaseParameter("req_url");
    }
    
    public void setRequestType(int businessType) {
        this.mType = businessType;
    }
    
    /**
     * @return type of business
     */
    public int getRequestType() {
        return mType;
    }
    
    // parameter map of one category (base / http headers)
    public final HashMap getParameterMap(String category) {
        // Returns the stored map itself, so changes made through it affect the request.
        return (HashMap)parameters.get(category);
    }
    
    /**
     * An empty category or key is ignored, but the value may be null, as addDefaultHeaders does
     * for User-Agent. An unknown category gets a new map on first use.
     */
    public final void putParameter(String category, String key, String value) {
        if (!StringUtils.isEmpty(category) && !StringUtils.isEmpty(key)) {
            HashMap retValue = (HashMap)parameters.get(category);
            if (retValue == null) {                
                retValue = new HashMap();
                parameters.put(category, retValue);
            }

            if (retValue != null) {
                retValue.put(key, value);
            }
        }
    }

    // from base parameters map
    public String getBaseParameter(String key) {
        HashMap baseParams = (HashMap) parameters.get("base");
        return (baseParams != null) ? (String) baseParams.get(key) : null;
    }
   
    public final void setBaseParameter(String key, String value) {
        putParameter("base", key, value);
    }
    
    public final void addHttpHeader(String key, String value) {
        putParameter("http_headers", key, value);
    }
    
    public HashMap getHttpHeaderMap() {
        return (HashMap)parameters.get("http_headers");
    }
    
    public final void setPostMethod(boolean isPost) {
        // SimpleBusinessHandler skips a request with no method, so this must be called before
        // submitting.
        setBaseParameter("method", isPost ? "POST" : "GET");
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

}
