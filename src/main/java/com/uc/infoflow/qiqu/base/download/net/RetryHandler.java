/*
 * Decides whether the HTTP client sends a request again after an IOException, allowing at most one
 * retry.
 */
package com.uc.infoflow.qiqu.base.download.net;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler
{
  /**
   * The attempt count is checked first, so even a dropped connection is retried only once. SSL
   * handshake failures are never retried, and other errors are retried unless the request carries
   * an entity such as a POST body.
   */
  public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;
        if (executionCount >= 2) {
            retry = false;
        }
        else if (exception instanceof NoHttpResponseException) {
            // the server dropped the connection without answering: retry
        }
        else if (exception instanceof SSLHandshakeException) {
            retry = false;
        }
        else {
            if (context.getAttribute("http.request") instanceof HttpEntityEnclosingRequest) {
                retry = false;
            }
        }
        return retry;
    }

}
