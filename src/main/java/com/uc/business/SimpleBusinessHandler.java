/*
 * Runs business requests one at a time over HTTP. submitRequest queues a request and, when nothing
 * is in flight, calls processNext, which pulls from the queue until executeRequest manages to send
 * one; that request becomes currentRequest. The HTTP layer then calls back into this listener.
 * onBodyReceived or onError notifies every registered listener with currentRequest and immediately
 * starts the next queued request.
 */
package com.uc.business;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.smooth.TimeCal;
import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessHandlerListener.IBusinessStatsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class SimpleBusinessHandler implements IHttpEventListener {

    /**
     * Predicate used by findRequests to pick requests out of the pending queue.
     */
    public static interface IBusinessRequestFinder {
        boolean matchRequest(IBusinessRequest businessRequest);
    }

    /**
     * Non-null while a request is in flight; submitRequest treats null as idle and starts
     * processing.
     */
    public IBusinessRequest currentRequest;

    private LinkedList pendingRequests = new LinkedList();

    private ArrayList listeners = new ArrayList();

    private RequestTask connection;

    private IRequest currentHttpRequest;

    /**
     * Duplicates and null are ignored, so a listener is notified once per event for each interface
     * it implements.
     */
    public final void addListener(IBusinessHandlerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void onStatusMessage(String url, int statusCode, String statusMessage) {
    }

    public final void onError(int errorCode, String errorMessage) {
        Iterator it = listeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }

            IBusinessHandlerListener listener = (IBusinessHandlerListener) it.next();
            listener.onBusinessRequestFailed(errorCode, errorMessage, currentRequest);

            // A listener implementing both interfaces gets this second call with the connection's
            // metrics, or with null metrics if no connection was ever created.
            if (listener instanceof IBusinessStatsListener) {
                ((IBusinessStatsListener) listener).onBusinessRequestFailed(
                        currentRequest,
                        connection == null ? null : connection.getMetrics(),
                        errorCode, 
                        errorMessage);
            }
        }

        // Clears currentRequest and moves on to the next queued request; a failed request is not
        // retried.
        processNext();
    }

    public final void onHeaderReceived(Headers headers) {
    }

    public final void onBodyReceived(byte[] data, int length) {
        TimeCal.startMonitor("c40");
        // The buffer may be longer than the body, so it is trimmed to length: a 4096-byte buffer
        // with length 100 yields a 100-byte copy.
        if (data != null && data.length != length) {
            byte[] tmpData = new byte[length];
            System.arraycopy(data, 0, tmpData, 0, length);
            data = tmpData;
        }

        Iterator it = this.listeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }

            IBusinessHandlerListener listener = (IBusinessHandlerListener) it.next();
            listener.onBusinessRequestFinished(currentRequest, data);

            if (listener instanceof IBusinessStatsListener) {
                ((IBusinessStatsListener) listener).onBusinessRequestFinished(
                        currentRequest,
                        connection == null ? null : connection.getMetrics());
            }
        }

        processNext();
        TimeCal.stopMonitor("c40");
    }

    /**
     * Clears the in-flight state without starting the next request; the queue resumes on the next
     * submitRequest.
     */
    public final void onRequestCancel() {
        this.currentRequest = null;
        currentHttpRequest = null;
    }

    public final boolean onRedirect(String url) {
        boolean bReturn = false;
        if (currentRequest != null) {
            // follow_redirect falls back to 1, which gives false; any other number, such as "0",
            // gives true.
            bReturn = StringUtils.parseInt(currentRequest
                    .getBaseParameter("follow_redirect"), 1) != 1;
        }

        return bReturn;
    }

    /**
     * Searches only the pending queue, under its lock; the in-flight request has already been
     * polled off the queue and is not included.
     */
    public final ArrayList findRequests(IBusinessRequestFinder finder) {
        ArrayList matchRequests = new ArrayList();
        synchronized (this.pendingRequests) {
            Iterator it = this.pendingRequests.iterator();
            while (it.hasNext()) {
                IBusinessRequest request = (IBusinessRequest) it.next();
                if (finder.matchRequest(request)) {
                    matchRequests.add(request);
                }
            }
        }

        return matchRequests;
    }

    public final boolean submitRequest(IBusinessRequest request) {
        boolean submitOk = false;
        if (request != null) {
            synchronized (this.pendingRequests) {
                pendingRequests.add(request);
                submitOk = true;
            }
        }

        // When idle, the result says whether a connection actually started, so it can be false
        // even though a request was queued. When busy, it is true once the request is queued. A
        // null request while idle still triggers processNext.
        return (currentRequest == null) ? processNext() : submitOk;
    }

    /** The same as submitRequest, under the name the US requests use. */
    public final boolean addRequest(IBusinessRequest request) {
        return submitRequest(request);
    }

    private IBusinessRequest pollRequest() {
        synchronized (pendingRequests) {
            return (IBusinessRequest) pendingRequests.poll();
        }
    }

    private boolean processNext() {
        currentHttpRequest = null;
        currentRequest = null;

        boolean connStarted = false;
        // A request that cannot be executed is dropped and the next one is tried, until one starts
        // or the queue is empty.
        while (true) {
            IBusinessRequest request = pollRequest();
            if (request == null)
                break;
            connStarted = executeRequest(request);
            if (connStarted)
                break;
        }

        return connStarted;
    }

    private boolean executeRequest(IBusinessRequest request) {
        boolean connStarted = false;
        try {
            String method = request.getBaseParameter("method");
            // Requests without a method or URL are rejected before any connection is created.
            if (StringUtils.isEmpty(method)) {
                return false;
            }
            method = method.toUpperCase();

            String requestUrl = request.getRequestUrl();
            if (StringUtils.isEmpty(requestUrl)) {
                return false;
            }

            connection = new RequestTask(this);
            IRequest httpRequest = connection.createRequest(requestUrl);
            httpRequest.setMethod(method);
            HashMap headerMap = request.getHttpHeaderMap();
            Iterator iter = headerMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                httpRequest.addHeader((String) entry.getKey(), (String) entry.getValue());
            }

            // The timeout comes from the conn_timeout base parameter and defaults to 20000.
            // Anything under 10000, such as "5000", is raised to 20000, while "30000" is kept.
            int connTimeout = StringUtils.parseInt(request
                    .getBaseParameter("conn_timeout"), 20000);
            if (connTimeout < 10000) {
                connTimeout = 20000;
            }
            connection.setConnectionTimeout(connTimeout);

            if ("POST".equals(method)) {
                // Only POST requests get a body, taken from serialize().
                httpRequest.setBodyProvider(request.serialize());
            }

            connection.sendRequest(httpRequest);
            // currentRequest is set only after sendRequest returns, so a throw leaves the handler
            // idle, and processNext moves on to the next request.
            currentRequest = request;
            currentHttpRequest = httpRequest;
            connStarted = true;
        } catch (Throwable thr) {
            ExceptionHandler.processFatalException(thr);
        }

        return connStarted;
    }

    public final void onMetrics(IHttpConnectionMetrics metrics) {
        Iterator it = this.listeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }

            IBusinessHandlerListener listener = (IBusinessHandlerListener) it.next();
            // Metrics go only to stats listeners, tagged with the current request.
            if (listener instanceof IBusinessStatsListener) {
                ((IBusinessStatsListener) listener)
                        .onMetricsInvoked(this.currentRequest, metrics);
            }
        }
    }
}
