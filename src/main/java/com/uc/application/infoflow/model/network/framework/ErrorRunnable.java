/*
 * Delivers a failed request to its listener after sending a short summary to the API config
 * through notifyNetError.
 */
package com.uc.application.infoflow.model.network.framework;

import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.result.NetworkError;

import java.net.URL;

/**
 * runnable of network request failure
 */
final class ErrorRunnable implements Runnable {
    final BaseRequest2 owner;
    final NetworkError error;

    ErrorRunnable(BaseRequest2 owner, NetworkError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        StringBuilder errorInfo = new StringBuilder();

        // The text reads "Host : " with the host and path, then CRLF, then "Reason : " and the
        // error; the query string is left out, and a URL that cannot be parsed drops the whole
        // Host part.
        try {
            URL url = new URL(this.owner.getRequestUrl());
            errorInfo.append("Host : ").append(url.getHost() + url.getPath());

            errorInfo.append('\r');
            errorInfo.append('\n');
        } catch (Throwable e) {
        }

        errorInfo.append("Reason : ");
        errorInfo.append(this.error.toString());

        RequestCrypto apiConfig = NetworkConfig.AppRuntime.getInstance().getApiConfig();
        apiConfig.notifyNetError(errorInfo.toString());
        // listener is non-null here because BaseRequest2 posts this runnable only when one is set.
        this.owner.listener.onErrorResponse(this.error);
    }
}
