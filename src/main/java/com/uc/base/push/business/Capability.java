package com.uc.base.push.business;

import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * The hot-news request of the ongoing notification: the info-flow server's "hotnews" list after
 * the newest item already held (recommend id and the parameters of the ApiRequest).
 */
public final class Capability extends HotNewsRequest {
    ApiRequest apiRequest;
    String recommendId;

    @Override
    protected final String getRequestUrl() {
        StringBuilder url = new StringBuilder(BaseRequest.getChannelHost(-1));
        url.append("hotnews?uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        if (recommendId != null && recommendId.length() > 0) {
            url.append("&recoid=").append(recommendId);
        }
        if (apiRequest != null) {
            url.append(NetworkRequestBuilder.buildQueryString(apiRequest.getQueryParams()));
        }
        return url.toString();
    }
}
