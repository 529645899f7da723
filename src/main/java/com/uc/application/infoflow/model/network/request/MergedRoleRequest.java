/*
 * Fetches the merged user role data with a plain GET to user/role/merged, carrying only the app
 * and uc parameters. Any two instances match, and the request is never retried.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class MergedRoleRequest extends BaseRequest
{
    public static MergedRoleRequest createMergedRole(ApiRequest apirequest, ResponseListener responselistener)
    {
        return new MergedRoleRequest(apirequest, responselistener);
    }

    private MergedRoleRequest(ApiRequest apirequest, ResponseListener responselistener)
    {
        super(responselistener, apirequest);
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        return obj instanceof MergedRoleRequest;
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        stringbuilder.append("user/role/merged?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    protected final boolean isRetryable()
    {
        // Returning false turns off retries for this request, whatever the base default is.
        return false;
    }

    @Override
    public final String getFinalRequestUrl()
    {
        return super.getFinalRequestUrl();
    }
}
