/*
 * Declares what a caller can read from an HTTP response: the remote endpoint, the status line and
 * its parts, and headers looked up by name. Named getters cover common headers such as caching,
 * length, type and cookies. The body comes as a stream from readResponse.
 */
package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;

import java.io.InputStream;

/**
 * The response to an HTTP request: status, headers and the body stream.
 */
public interface IResponse {
    String getRemoteAddress();

    String getRemoteHostName();

    int getRemotePort();

    String getStatusLine();

    String getProtocolVersion();

    int getStatusCode();

    String getStatusMessage();

    /**
     * Where a header repeats, the first and last getters each pick one occurrence, while
     * getHeaders returns every value.
     */
    String getFirstHeader(String name);

    String getLastHeader(String name);

    String getCondensedHeader(String name);

    Headers.Header2[] getAllHeaders();

    String[] getHeaders(String name);

    String getLastModified();

    String getExpires();

    String getEtag();

    String getContentEncoding();

    long getContentLength();

    String getContentType();

    String getProxyAuthenticate();

    String getWwwAuthenticate();

    InputStream readResponse();

    String getLocation();

    String getTransferEncoding();

    String getConnectionType();

    String getContentDisposition();

    String getAcceptRanges();

    String getCacheControl();

    String[] getCookies();

    String getPragma();

    String getXPermittedCrossDomainPolicies();
}
