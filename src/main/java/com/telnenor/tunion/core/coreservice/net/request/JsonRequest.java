package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.ParseError;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.support.BaseJsonRequest;
import com.telnenor.tunion.core.coreservice.net.http.support.HeaderParser;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose response body is parsed into a JSONObject and handed to the listener it was
 * built with.
 */
public class JsonRequest extends BaseJsonRequest {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public ResponseListener listener;
    private String contentType = PROTOCOL_CONTENT_TYPE;

    /**
     * Creates a new request with the given method.
     * @param method  the request method code
     * @param url     URL to fetch the JSON at
     * @param jsonRequest JSON body to post with the request; may be null
     * @param listener receives both the response and errors
     */
    public JsonRequest(int method, String url,
                       JSONObject jsonRequest, ResponseListener listener) {
        // Passes the same listener as both success and error listener, and keeps it so deliverJson
        // can reach it.
        super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, listener);
        this.listener = listener;
    }

    /**
     * This constructor leaves the listener field null; deliverJson hands parsed results to the
     * given success listener.
     */
    public JsonRequest(int method, String url, JSONObject jsonRequest,
                       Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest,
                listener, errorListener);
    }

    /**
     * Creates a new request with method code 1.
     */
    public JsonRequest(String url, JSONObject jsonRequest,
                       Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, (jsonRequest == null) ? null : jsonRequest,
                listener, errorListener);
    }

    @Override
    protected void deliverResponse(Object response) {
        deliverJson((JSONObject) response);
    }

    /**
     * Decodes with the charset from the response headers; both a bad encoding and bad JSON turn
     * into a ParseError instead of throwing.
     */
    @Override
    protected Response parseNetworkResponse(
            NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data, HeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Called when a response is received.
     */
    protected void deliverJson(JSONObject response) {
        // Without the ResponseListener field the success listener given to the constructor hears it.
        if (listener != null)
            listener.onResponse(response);
        else
            super.deliverResponse(response);
    }

    /**
     * Replaces any base headers with a single Accept header.
     */
    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        return headers;
    }

    @Override
    public String getContentTypeValue() {
        return getBodyContentType();
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }


}
