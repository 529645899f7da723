/*
 * Builds the GET of wemedia/update, which takes no parameters; unlike the other requests here, it
 * is built through a public constructor and has no factory.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * GET of the update count of the we-media the user follows (wemedia/update); the answer's
 * data[0].info.update_cnt is what WeMediaHandler reads.
 */
public final class WeMediaUpdateRequest extends BaseRequest {
    public WeMediaUpdateRequest(ApiRequest apiRequest, ResponseListener listener) {
        super(listener, apiRequest);
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Any WeMediaUpdateRequest matches any other, since the URL carries no per-call values.
        return obj instanceof WeMediaUpdateRequest;
    }

    @Override
    public final boolean isRequestValid() {
        // Nothing can be missing, so every instance is valid.
        return true;
    }

    @Override
    public final String getRequestUrl() {
        // The ApiRequest passed in adds nothing to this URL; only host, app params and
        // uc_param_str are used.
        return getHost() + "wemedia/update?" + buildAppParams() + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
