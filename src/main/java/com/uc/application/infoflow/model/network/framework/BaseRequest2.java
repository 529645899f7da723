/*
 * Handles the response side of an info flow request. It turns raw body bytes into a status via
 * parseResponse. It asks for one retry through RetryPolicy on a network error or an unparsable
 * reply, and otherwise reports to the listener. Success and error results are posted through
 * ThreadHelper as SuccessRunnable and ErrorRunnable, and both are skipped when no listener is set.
 * RequestSender writes the state field as the request moves from INIT to COMPLETE.
 */
package com.uc.application.infoflow.model.network.framework;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.result.ResponseStatus;
import com.uc.application.infoflow.model.util.NetworkUtil;
import com.uc.application.infoflow.model.util.ThreadHelper;

import org.json.JSONObject;

public abstract class BaseRequest2 implements InfoFlowRequest {

    private State state;
    /**
     * One policy per request, so a request is retried at most once across both the error path and
     * the parse-failure path.
     */
    private RetryPolicy retryPolicy;

    public Object mData;
    ResponseListener listener;

    protected abstract boolean matchesRequest(Object object);

    public abstract ResponseStatus parseResponse(String networkResult);

    public abstract JSONObject parseJson(String parseJson);

    public BaseRequest2(ResponseListener listener, Object mData) {
        this.mData = mData;
        this.state = State.INIT;
        this.listener = listener;
        this.retryPolicy = new RetryPolicy();
    }

    /**
     * http request failed
     */
    @Override
    public void onHttpError(NetworkError errInfo) throws RetryPolicy.ShouldRetryException {
        // On the first retryable failure handleRetry throws, so onError is skipped and the
        // listener hears nothing until the retried send ends; a second failure, or no connection,
        // falls through to onError.
        if (isRetryable() && NetworkUtil.isConnected2()) {
            retryPolicy.handleRetry();
        }
        onError(errInfo);
    }

    @Override
    public void onHttpSuccess(byte[] requestBody, int status) throws RetryPolicy.ShouldRetryException {
        String networkResult = "";
        if (requestBody != null && requestBody.length != 0) {
            try {
                // status here is the byte count passed by RequestSender, so only the filled part
                // of the array is decoded, using the platform default charset.
                networkResult = new String(requestBody, 0, status);
            } catch (OutOfMemoryError e) {
                onError(NetworkError.error(-1003, "outOfMemory"));
                return;
            }
        }
        ResponseStatus fields = parseResponse(networkResult);
        // A null parse first triggers the one retry; if that retry was already used, the raw text
        // is wrapped in a ResponseStatus whose status decides the outcome below.
        if (fields == null) {
            if (isRetryable()) {
                retryPolicy.handleRetry();
            }
            fields = new ResponseStatus(networkResult);
        }

        // Status 0 means success; any other value becomes an error carrying that status and
        // message.
        if (fields.status == 0) {
            if (this.listener != null) {
                JSONObject originData = parseJson(networkResult);
                NetworkResponse response = new NetworkResponse();
                response.json = originData;
                response.data = mData;
                ThreadHelper.post(2, new SuccessRunnable(this, response));
            }
        } else {
            onError(NetworkError.error(fields.status, fields.message));
        }
    }

    /**
     * request was restricted
     */
    @Override
    public void onRestricted() {
        // Unlike onError, this calls the listener directly on the current thread with code -1002
        // and skips ErrorRunnable's error report.
        if (listener != null) {
            NetworkError errInfo = NetworkError.error(-1002, "");
            errInfo.data = getData();
            listener.onErrorResponse(errInfo);
        }
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(getClass().getSimpleName());
        result.append(" state:").append(getState());
        return result.toString();
    }

    @Override
    public boolean equals(Object object) {
        // Distinct instances are equal whenever matchesRequest says so.
        if (this == object) {
            return true;
        }
        return matchesRequest(object);
    }

    @Override
    public byte[] getHttpRequestBody() {
        return null;
    }

    private void onError(NetworkError errInfo) {
        if (listener != null) {
            errInfo.data = getData();
            ThreadHelper.post(2, new ErrorRunnable(this, errInfo));
        }
    }

    public Object getData() {
        return mData;
    }

    protected boolean isRetryable() {
        return true;
    }

    @Override
    public String getFinalRequestUrl() {
        String originUrl = getRequestUrl();
        // Only URLs containing uc_param_str= are expanded by the model callback; spaces in the
        // result are then encoded as %20.
        if (!TextUtils.isEmpty(originUrl) && originUrl.contains("uc_param_str=")) {
            originUrl = ClientConfigHolder.getInstance().getModelCallback()
                    .generateUcParamFromUrl(originUrl).replace(" ", "%20");
        }
        return originUrl;
    }
}
