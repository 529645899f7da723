/*
 * Issues a GET to a URL the caller supplies in full; no host or parameters are added. Every
 * instance is valid, and matching compares the stored URL with the other request's.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class UrlRequest extends BaseRequest
{
    private String mUrl;

    private UrlRequest(ResponseListener responseListener, ApiRequest apiRequest)
    {
        super(responseListener, apiRequest);
    }

    public static UrlRequest create(String url, ApiRequest apiRequest, ResponseListener responseListener)
    {
        UrlRequest urlrequest = new UrlRequest(responseListener, apiRequest);
        urlrequest.mUrl = url;
        return urlrequest;
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        return mUrl;
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        // A UrlRequest whose URL is null matches any other UrlRequest. Otherwise both URLs must be
        // equal by String.equals.
        while (!(obj instanceof UrlRequest) || mUrl != null && !mUrl.equals(((UrlRequest)obj).getRequestUrl())) 
        {
            return false;
        }
        return true;
    }
}
