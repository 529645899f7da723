package com.uc.application.infoflow.model.network.api;

import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;

/**
 * Receives the outcome of an info-flow request: the parsed response, or the error.
 */
public interface ResponseListener {
    void onResponse(NetworkResponse response);

    void onErrorResponse(NetworkError error);
}
