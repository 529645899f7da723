// Stand-in for the UC web engine's com.uc.webview.export.WebResourceResponse (UC WebView SDK): a
// response the app hands to the page in place of loading it.
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

/**
 * Mime type, encoding, data and, optionally, status and headers of a resource response.
 */
public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mData;
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public InputStream getData() {
        return mData;
    }

    public void setData(InputStream data) {
        mData = data;
    }

    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    /**
     * The status code and reason phrase reach the system response only when headers are set; with
     * null headers the three-argument system constructor is used, so a status set through
     * setStatusCodeAndReasonPhrase alone is dropped in this stub.
     */
    android.webkit.WebResourceResponse toSystem() {
        if (mResponseHeaders == null) {
            return new android.webkit.WebResourceResponse(mMimeType, mEncoding, mData);
        }
        return new android.webkit.WebResourceResponse(mMimeType, mEncoding, mStatusCode, mReasonPhrase,
                mResponseHeaders, mData);
    }
}
