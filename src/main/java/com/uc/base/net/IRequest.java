/*
 * Declares the request side of the app's HTTP layer. A caller sets the URL and method, shapes the
 * header list with add, update and remove calls, and gives one body source before sending. The
 * body source is bytes, a file path, or a stream with its length. HttpClient.execute takes
 * requests made by its createRequest.
 */
package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * An HTTP request to send through the app's net stack: URL, method, headers and body.
 */
public interface IRequest {
    void setUrl(String url);

    String getUrl();

    void setMethod(String method);

    String getMethod();

    void addHeader(String name, String value);

    void addHeaders(ArrayList headers);

    void updateHeader(String name, String value);

    void updateHeader(Headers.Header2 header);

    boolean containsHeaders(String name);

    Headers.Header2[] getHeaders(String name);

    Headers.Header2[] getAllHeaders();

    void removeHeaders(String name);

    void removeHeader(Headers.Header2 header);

    void setBodyProvider(byte[] body);

    void setBodyProvider(String path);

    void setBodyProvider(InputStream in, long length);

    void setAcceptEncoding(String encoding);

    void setContentType(String contentType);
}
