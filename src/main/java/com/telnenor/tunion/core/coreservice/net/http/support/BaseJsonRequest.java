/*
 * Describes one JSON request and how its answer is delivered. The JSON body is turned into a
 * string once, at construction, and encoded as UTF-8 on every getBody call. RequestQueue reads the
 * method, URL, headers and body, calls dispatchParse on the worker thread, and then calls
 * dispatchResponse or deliverError on the main thread. Subclasses supply parseNetworkResponse and
 * may override the other steps.
 */
package com.telnenor.tunion.core.coreservice.net.http.support;

import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.http.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A union request with a JSON body: method (0 GET, 1 POST), URL, body and the listeners its
 * answer or error goes to.
 */
public abstract class BaseJsonRequest {
    private final int mMethod;
    private final String mUrl;
    private final String mBody;
    private final Response.Listener mListener;
    private final Response.ErrorListener mErrorListener;
    /**
     * Volatile so that a cancel from any thread is seen by the main-thread check in RequestQueue.
     */
    private volatile boolean mCanceled;

    protected BaseJsonRequest(int method, String url, JSONObject body, Response.Listener listener,
            Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        // Serialized here, so changes made to the JSONObject after construction do not reach the
        // request.
        mBody = body == null ? null : body.toString();
        mListener = listener;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns a fresh empty map on each call; subclasses override it to add headers, which
     * RequestQueue copies onto the connection.
     */
    public Map getHeaders() {
        return new HashMap();
    }

    protected Map getParams() {
        return new HashMap();
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public String getContentTypeValue() {
        return getBodyContentType();
    }

    public byte[] getBody() {
        try {
            // A null result means RequestQueue writes no body, even for POST.
            return mBody == null ? null : mBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Runs on the worker thread; the Response it returns decides whether the listener or the error
     * listener is called.
     */
    protected abstract Response parseNetworkResponse(NetworkResponse response);

    /** Hands the read answer on; the default gives it to the listener. */
    protected void deliverResponse(Object response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /** The queue's way to the protected steps, which subclasses override. */
    public final Response dispatchParse(NetworkResponse response) {
        return parseNetworkResponse(response);
    }

    public final void dispatchResponse(Object result) {
        deliverResponse(result);
    }

    public void deliverError(Requirement error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
