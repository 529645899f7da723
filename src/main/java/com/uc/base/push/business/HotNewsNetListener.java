/*
 * Singleton HTTP event sink for the hot-news request. It turns the raw response body into a
 * success or an error and forwards it, along with failures and cancellation, to whichever
 * IInfoFlowNetEventListener is set in listener. The requesting flag marks a request in flight:
 * HotNewsPushController sets it after sending, and onError, onBodyReceived and onRequestCancel
 * clear it. The controller also makes this object the request's own listener, so body results pass
 * through onSuccess(String) or onError(NetworkError) here before reaching listener.
 */
package com.uc.base.push.business;

import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.result.ResponseStatus;
import com.uc.application.infoflow.model.util.ResultParser;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

public final class HotNewsNetListener implements IHttpEventListener, IInfoFlowNetEventListener {
    private static HotNewsNetListener INSTANCE = new HotNewsNetListener();
    IInfoFlowNetEventListener listener;
    HotNewsRequest request;
    boolean requesting = false;

    /**
     * Creating the singleton also initializes PushBusinessManager, so the first getInstance call
     * triggers that setup.
     */
    private HotNewsNetListener() {
        PushBusinessManager.getInstance().init();
    }

    public static HotNewsNetListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onStatusMessage(String message, int status, String detail) {
    }

    @Override
    public final void onError(int errorCode, String message) {
        this.requesting = false;
        if (this.listener != null) {
            this.listener.onError(NetworkError.error(errorCode, message));
        }
    }

    @Override
    public final void onHeaderReceived(Headers headers) {
    }

    @Override
    public final void onBodyReceived(byte[] data, int length) {
        // A response arriving with no request set, or with an empty body, only clears requesting.
        if (this.request != null) {
            HotNewsRequest hotNewsRequest = this.request;
            if (!(data == null || data.length == 0)) {
                String text;
                try {
                    byte[] body = data;
                    // The buffer may be larger than the valid byte count; e.g. a 4096-byte buffer
                    // with length 1200 is trimmed to 1200 bytes before decoding.
                    if (data != null && data.length != length) {
                        body = new byte[length];
                        System.arraycopy(data, 0, body, 0, length);
                    }
                    text = new String(body);
                } catch (OutOfMemoryError e) {
                    this.requesting = false;
                    return;
                }
                ResponseStatus parseResult = ResultParser.parseResult(text);
                // A body the parser cannot read is wrapped in a ResponseStatus built from the raw
                // text; status 0 counts as success and anything else becomes a NetworkError.
                if (parseResult == null) {
                    parseResult = new ResponseStatus(text);
                }
                if (parseResult.status == 0) {
                    if (hotNewsRequest.listener != null) {
                        hotNewsRequest.listener.onSuccess(text);
                    }
                } else {
                    NetworkError error = NetworkError.error(parseResult.status, parseResult.message);
                    if (hotNewsRequest.listener != null) {
                        hotNewsRequest.listener.onError(error);
                    }
                }
            }
        }
        this.requesting = false;
    }

    @Override
    public final void onRequestCancel() {
        this.requesting = false;
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Override
    public final boolean onRedirect(String url) {
        return false;
    }

    @Override
    public final void onMetrics(IHttpConnectionMetrics iHttpConnectionMetrics) {
    }

    @Override
    public final void onSuccess(String result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public final void onError(NetworkError networkError) {
        if (this.listener != null) {
            this.listener.onError(networkError);
        }
    }

    @Override
    public final void onCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
