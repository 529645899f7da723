package com.uc.base.net;

import android.os.Looper;

import com.uc.base.net.adaptor.BaseRequest;
import com.uc.base.net.adaptor.NetSession;
import com.uc.base.net.adaptor.SessionFactory;
import com.uc.base.net.adaptor.SessionQueue;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * Sends requests asynchronously through the app's net stack. The listener gets the status,
 * headers, body and errors on the looper given (the caller's, else the main looper).
 */
public class RequestTask {

    private static final int DEFAULT_TIMEOUT = 30000;

    private final IHttpEventListener mListener;
    private final Looper mLooper;
    private int mConnectionTimeout = DEFAULT_TIMEOUT;
    private int mSocketTimeout = DEFAULT_TIMEOUT;
    private String mMetricsTag;
    private NetSession mSession;

    public RequestTask(IHttpEventListener listener) {
        this(listener, null);
    }

    public RequestTask(IHttpEventListener listener, Looper looper) {
        mListener = listener;
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        mLooper = looper;
    }

    /** A GET request for the URL; change its method, headers and body before sending. */
    public IRequest createRequest(String url) {
        BaseRequest request = BaseRequest.getRequest();
        request.setUrl(url);
        return request;
    }

    public IRequest getHttpRequest(String url) {
        return createRequest(url);
    }

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public void setSocketTimeout(int timeout) {
        mSocketTimeout = timeout;
    }

    /** The tag the connection metrics of this task are kept under. */
    public void setMetricsTAG(String tag) {
        mMetricsTag = tag;
    }

    /** Queues the request; the listener hears the outcome. */
    public void sendRequest(IRequest request) {
        NetSession session = SessionFactory.createSessionWithListener(mListener, mLooper);
        session.setConnectTimeout(mConnectionTimeout);
        session.setSocketTimeout(mSocketTimeout);
        session.setHostKey(mMetricsTag);
        session.setRequest((BaseRequest) request);
        mSession = session;
        SessionQueue.getInstance().addSession(session, false);
    }

    public void send(IRequest request) {
        sendRequest(request);
    }

    /** The metrics of the last request sent, once its connection exists. */
    public IHttpConnectionMetrics getMetrics() {
        return mSession == null ? null : mSession.getConnectionMetrics();
    }
}
