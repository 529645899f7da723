package com.uc.infoflow.qiqu.model.network.framework;

import com.uc.application.infoflow.model.network.data.NetworkResponse;

/**
 * Callback interface for delivering parsed responses.
 */
public interface ResponseListenerExposed {

    /** Called when a response is received. */
    void onResponse(NetworkResponse response);

    /** Called when error response is received. */
    void onErrorResponse(int errorCode, String errorDetail);
}
