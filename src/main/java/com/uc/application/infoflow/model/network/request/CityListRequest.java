/*
 * Builds the GET of city/list, which takes no parameters; create swaps a null ApiRequest for an
 * empty one, so the base class always gets a request object.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/** GET of the list of cities that have a local channel (city/list), refreshed weekly by CityQueryManager. */
public final class CityListRequest extends BaseRequest {
    private CityListRequest(ApiRequest apiRequest, ResponseListener listener) {
        super(listener, apiRequest);
    }

    public static CityListRequest create(ApiRequest apiRequest, ResponseListener listener) {
        return new CityListRequest(apiRequest == null ? new ApiRequest() : apiRequest, listener);
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Any two CityListRequests match, whatever their ApiRequest or listener, since the list
        // has no per-call parameters.
        return obj instanceof CityListRequest;
    }

    @Override
    public final boolean isRequestValid() {
        // No field can be missing, so every instance is valid.
        return true;
    }

    @Override
    public final String getRequestUrl() {
        // Only host, app params and uc_param_str make up the URL; the ApiRequest's query params
        // are not added here.
        return getHost() + "city/list?" + buildAppParams() + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
