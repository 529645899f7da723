package com.uc.application.infoflow.model.network.framework;

import com.uc.application.infoflow.model.network.result.NetworkError;

/**
 * info flow network request interface
 */
public interface InfoFlowRequest {

    /**
     * RequestSender sets INIT when it takes a request, STARTED as it sends and COMPLETE in
     * finish.
     */
    public enum State {
        INIT, STARTED, COMPLETE
    }

    /**
     * http Request type
     */
    String getRequestMethod();

    /**
     * get http request address
     */
    String getFinalRequestUrl();

    /**
     * The URL before getFinalRequestUrl expands uc_param_str. ErrorRunnable reports its host and
     * path.
     */
    String getRequestUrl();
    /**
     * get HTTP requestbody
     */
    byte[] getHttpRequestBody();

    /**
     * http request succeeded, called with the response body
     */
    void onHttpSuccess(byte[] requestBody, int status) throws RetryPolicy.ShouldRetryException;

    /**
     * http request failed
     */
    void onHttpError(NetworkError errInfo) throws RetryPolicy.ShouldRetryException;

    /**
     * request was restricted
     */
    void onRestricted();

    /**
     * access current status
     */
    State getState();

    /**
     * set current status
     */
    void setState(State state);

    /**
     * current request is valid
     * @return
     */
    boolean isRequestValid();
}
