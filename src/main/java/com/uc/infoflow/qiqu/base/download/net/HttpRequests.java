/*
 * Opens HTTP connections and runs a request whose outcome is packed into a ResponseResult.
 * executeRequest sets the headers, writes any POST body and reads the status. Redirects, WAP
 * gateway pages, other failing statuses and exceptions go through reconnect. reconnect opens a
 * fresh connection to the redirect target or the same URL, copies cookies from the old response,
 * closes the old connection and calls executeRequest again with a bumped counter. Three separate
 * counters bound this recursion: redirects followed, status retries and exception retries. The
 * length helpers read response headers, and isSiteReachable runs the whole path to probe two fixed
 * URLs.
 */
package com.uc.infoflow.qiqu.base.download.net;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.ConnectionCloser;
import com.uc.infoflow.qiqu.base.download.UrlParts;

import java.io.IOException;
import java.io.OutputStream;

public final class HttpRequests {
  /**
   * Outcome of executeRequest. connection is non-null only when a 200 or 206 is returned, and the
   * caller then owns it and must close it; the other paths close it and leave null. responseCode
   * stays -1 when no status could be read.
   */
  public static final class ResponseResult
  {
    public HttpConnection connection = null;
    public int responseCode = -1;
    public int errorCode = 0;
    public String errorMsg = "";
  }

  /**
   * Any failure while building the connection or setting its URL is wrapped as a type-2
   * HttpConnectionException, the type that executeRequest and reconnect later pass to
   * HttpErrorMapper.mapConnectionType.
   */
  public static HttpConnection openConnection(String url) throws HttpConnectionException {
    try {
      HttpConnectionImpl connection = new HttpConnectionImpl();
      connection.setURL(url);
      return connection;
    }
    catch (Exception exception) {
      throw new HttpConnectionException(2, exception);
    }
  }

  public static long getContentRangeLength(HttpConnection connection) throws IOException {
    long totalLength = -1L;

    String contentRange = connection.getHeaderField("Content-Range");

    if (contentRange != null) {
      try {
        // total size follows the last '/' of "bytes start-end/total"
        totalLength = Long.parseLong(contentRange.substring(contentRange.lastIndexOf(47) + 1).trim());
      }
      catch (Exception exception) {
      }
    }

    return totalLength;
  }

  /**
   * Parses content-length after trimming, so " 1024 " gives 1024; a missing or non-numeric header
   * yields -1 instead of an exception.
   */
  public static long getContentLength(HttpConnection connection) throws IOException {
    long contentLength = -1L;

    String lengthHeader = connection.getHeaderField("content-length");

    if (lengthHeader != null) {
      try {
        contentLength = Long.parseLong(lengthHeader.trim());
      }
      catch (Exception exception) {
      }
    }
    
    return contentLength;
  }

  /**
   * Runs one request on connect and follows up by recursion through reconnect. exceptionTimes,
   * redirectTimes and retries count earlier attempts and are 0 on a first call, as isSiteReachable
   * passes. From 0, a chain follows at most five redirects, repeats after a bad status or WML page
   * at most twice and retries after an exception at most twice.
   */
  public static ResponseResult executeRequest(HttpConnection connect, int exceptionTimes, int redirectTimes, int retries, String range, String referer, String method, byte[] postData, String UA, int requestid)
  {
    ResponseResult cr = new ResponseResult();
    // counters handed on when an exception leads to another attempt
    int redirectCount = redirectTimes;
    int retryCount = retries;

    try {
      connect.setRequestProperty("Accept", "*/*");

      if (StringUtils.isEmpty(UA))
        connect.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.4; zh-CN; Nexus 5 Build/KTU84Q) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.9.0.703 U3/0.8.0 Mobile Safari/534.30");
      else {
        connect.setRequestProperty("User-Agent", UA);
      }
      connect.setRequestProperty("Connection", "close");
      // The Referer is left out only when an https referer would go to an http target; a null or
      // blank referer is never sent.
      if ((referer != null) && (referer.trim().length() > 0))
      {
        String targetUrl = connect.getURL().toString();
        if ((!referer.startsWith("https://")) || (!StringUtils.isNotEmpty(targetUrl)) || (!targetUrl.startsWith("http://")))
        {
          connect.setRequestProperty("Referer", referer.trim());
        }
      }
      if (range != null)
      {
        connect.setRequestProperty("Range", range);
      }
      connect.setRequestMethod(method);

      // The body is written only for POST with data; other methods ignore postData.
      if (("POST".equalsIgnoreCase(method)) && (postData != null))
      {
        OutputStream outputStream = connect.openOutputStream();
        outputStream.write(postData);
        outputStream.close();
      }

      // A failed status read is kept in errorMsg and leaves responseCode at -1; finally always
      // sets errorCode from the connection's mapped error code, even when a status did arrive.
      try
      {
        cr.responseCode = connect.getResponseCode();
      }
      catch (IOException lse) {
        new StringBuilder("HttpUtils:id=").append(requestid).append("getResponseCode IOException:").append(lse.getMessage());
        cr.errorMsg = lse.getMessage();
      }
      finally {
        new StringBuilder("HttpUtils:id=").append(requestid).append(" getResponseCode errorcode:").append(connect.getErrorCode());
        cr.errorCode = HttpErrorMapper.convertErrorCode(connect.getErrorCode());
      }

      new StringBuilder("id=").append(requestid).append(" httpUtils method:").append(method).append("  responseCode:").append(cr.responseCode);
      // Statuses 300 to 307 count as redirects. An empty Location makes the target equal the
      // current URL, so it ends with 602 just as a redirect to itself does.
      if ((cr.responseCode >= 300) && (cr.responseCode <= 307))
      {
        String location = connect.getHeaderField("Location");
        String currentUrl = connect.getURL().trim();
        String redirectUrl;
        if (StringUtils.isEmpty(location)) {
          redirectUrl = currentUrl;
        }
        else
        {
          String r = location.trim();
          UrlParts base = new UrlParts(currentUrl);
          UrlParts uri = new UrlParts(base, r);
          // rebuild the absolute redirect target from its parts
          int length;
          if (uri.protocol == null) {
            length = 0;
          } else {
            length = uri.protocol.length();
          }
          length++;
          if ((uri.authority != null) && (uri.authority.length() > 0)) {
            length += uri.authority.length() + 2;
          }
          if (uri.path != null) {
            length += uri.path.length();
          }
          if (uri.query != null) {
            length += uri.query.length() + 1;
          }
          if (uri.fragment != null) {
            length += uri.fragment.length() + 1;
          }
          StringBuffer buffer = new StringBuffer(length);
          if (uri.protocol != null) {
            buffer.append(uri.protocol);
            buffer.append(":");
          }
          if ((uri.authority != null) && (uri.authority.length() > 0)) {
            buffer.append("//");
            buffer.append(uri.authority);
          }
          if (uri.path != null) {
            buffer.append(uri.path.length() == 0 ? "/" : uri.path);
          }
          if (uri.query != null) {
            buffer.append('?');
            buffer.append(uri.query);
          }
          if (uri.fragment != null) {
            buffer.append("#");
            buffer.append(uri.fragment);
          }
          redirectUrl = buffer.toString();
        }
        if (currentUrl.equals(redirectUrl)) {
          cr.errorCode = 602;
          ConnectionCloser.close(connect);
          return cr;
        }

        // redirectTimes counts redirects already followed, so from 0 the redirects seen at counts
        // 0 to 4 are followed and the sixth stops with 601.
        redirectCount = redirectTimes + 1;
        if (redirectTimes < 5)
          return reconnect(connect, redirectUrl, exceptionTimes, redirectCount, retries, range, referer, method, postData, UA, requestid);
        cr.errorCode = 601;
        ConnectionCloser.close(connect);
        return cr;
      }

      if (cr.responseCode == 200)
      {
        String contentType = connect.getHeaderField("Content-Type");
        new StringBuilder("id=").append(requestid).append(" httpUtils contentType:").append(contentType);
        // When getNetworkType reports 3 (a wap-style APN, or a proxy without a net APN) and the
        // body is WML, the request is repeated up to twice; after that the WML response is still
        // returned open as a success.
        if ((NetworkUtils.getNetworkType() == 3) && (contentType != null) && (contentType.toLowerCase().indexOf("text/vnd.wap.wml") >= 0))
        {
          // a WAP gateway page came back instead of the content
          retryCount = retries + 1;
          if (retries < 2)
            return reconnect(connect, exceptionTimes, redirectTimes, retryCount, range, referer, method, postData, UA, requestid);
          cr.connection = connect;
          return cr;
        }
        cr.connection = connect;
        return cr;
      }

      // A partial response must carry a positive Content-Range total; a missing, unparsable or
      // zero total closes the connection with 603.
      if (cr.responseCode == 206) {
        if (getContentRangeLength(connect) <= 0L)
        {
          cr.errorCode = 603;
          ConnectionCloser.close(connect);
          return cr;
        }
        cr.connection = connect;
        return cr;
      }

      new StringBuilder("id=").append(requestid).append(" httpUtils response code is not 200,206,300-307 errorcode:").append(cr.errorCode);
      // Any other status, e.g. 404, becomes errorCode 404; when no status was read, the mapped
      // connection code from the finally block stays.
      if (-1 != cr.responseCode) {
        cr.errorCode = cr.responseCode;
      }

      // The WML branch bumps the same retries counter, so both cases together allow at most two
      // repeats in one chain.
      retryCount = retries + 1;
      if (retries < 2) {
        new StringBuilder("id=").append(requestid).append(" httpUtils and retry, ").append(retryCount).append("th");
        return reconnect(connect, exceptionTimes, redirectTimes, retryCount, range, referer, method, postData, UA, requestid);
      }
      ConnectionCloser.close(connect);
      return cr;
    }
    catch (Exception exception)
    {
      new StringBuilder("id=").append(requestid).append(" httpUtils connection exception errorcode:").append(cr.errorCode);

      // Exceptions from headers, the body write, redirect building or the recursive call get up to
      // two fresh attempts, each carrying the redirect and retry counts reached so far.
      if (exceptionTimes < 2) {
        new StringBuilder("httpUtils and retry, exceptionTimes:").append(exceptionTimes + 1).append("th");
        return reconnect(connect, exceptionTimes + 1, redirectCount, retryCount, range, referer, method, postData, UA, requestid);
      }
      ConnectionCloser.close(connect);

      // A code already set from the status read wins; otherwise the exception kind is mapped, with
      // -1 for anything that is not an HttpConnectionException.
      if (cr.errorCode == 0) {
        int mType;
        if ((exception instanceof HttpConnectionException))
          mType = ((HttpConnectionException)exception).mType;
        else {
          mType = -1;
        }
        cr.errorCode = HttpErrorMapper.mapConnectionType(mType);
      }

      new StringBuilder("httpUtils connectionInfo.errorCode:").append(cr.errorCode).append(" http=null");

      return cr;
    }
  }

  /**
   * Repeats the request against the old connection's own URL.
   */
  private static ResponseResult reconnect(HttpConnection oldConnection, int exceptionTimes, int redirectTimes, int retries, String range, String referer, String method, byte[] postData, String UA, int requestid)
  {
    return reconnect(oldConnection, oldConnection.getURL(), exceptionTimes, redirectTimes, retries, range, referer, method, postData, UA, requestid);
  }

  /**
   * Same as above, but the new connection is opened to the given URL.
   */
  private static ResponseResult reconnect(HttpConnection oldConnection, String url, int exceptionTimes, int redirectTimes, int retries, String range, String referer, String method, byte[] postData, String UA, int requestid)
  {
    // result is returned only when openConnection failed; it then carries the message and mapped
    // code of that failure.
    ResponseResult result = new ResponseResult();

    HttpConnection http = null;
    try
    {
      http = HttpRequests.openConnection(url);
      StringBuffer cookies = new StringBuffer();

      try
      {
        // carry cookies set by the previous response over to the new request
        for (int i = 0; ; ++i)
        {
          // Header fields are walked by index until the key is null, so every Set-Cookie line is
          // seen; e.g. "sid=1; Path=/" and "lang=en" give the header "sid=1; lang=en; ".
          String key = oldConnection.getHeaderFieldKey(i);
          if (key == null) {
            break;
          }

          if ("set-cookie".equalsIgnoreCase(key)) {
            String cookie = oldConnection.getHeaderField(i);

            if ((cookie != null) && (cookie.indexOf(61) > 0))
            {
              // Keeps the text before the first ';', dropping all attributes. A cookie with no
              // '=' or with '=' first is skipped.
              int end = cookie.indexOf(59);
              cookies.append(end != -1 ? new String(cookie.substring(0, end)) : cookie).append(';').append(' ');
            }
          }
        }
        if (cookies.length() > 0) {
          http.setRequestProperty("Cookie", cookies.toString());
        }
      }
      catch (Exception exception)
      {
        // A failure while reading the old headers is rethrown as type 3 and caught below; since
        // http is already open, the request still runs on it and this error record is dropped.
        throw new HttpConnectionException(3, exception);
      }
    }
    catch (HttpConnectionException connectionException)
    {
      result.errorMsg = connectionException.getMessage();
      result.errorCode = HttpErrorMapper.mapConnectionType(connectionException.mType);
    }

    // The old connection is closed only after its headers have been read, and before the new
    // request runs.
    ConnectionCloser.close(oldConnection);
    return (http != null) ? executeRequest(http, exceptionTimes, redirectTimes, retries, range, referer, method, postData, UA, requestid) : result;
  }

  /**
   * Probes with plain GET requests. Only the two URLs compared below can give true, and any other
   * non-empty URL returns false after one request. The first of them falls back to the second when
   * it does not answer 200.
   */
  public static boolean isSiteReachable(String url)
  {
    while (true)
    {
      if (StringUtils.isEmpty(url)) {
        return false;
      }

      ResponseResult result = new ResponseResult();
      try {
        ConnectionCloser.close(result.connection);
        // Counters start at 0, so the redirect and retry limits of executeRequest apply to each
        // probe.
        result = HttpRequests.executeRequest(HttpRequests.openConnection(url), 0, 0, 0, null, "", "GET", null, "Mozilla/5.0 (Linux; U; Android 4.4.4; zh-CN; Nexus 5 Build/KTU84Q) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.9.0.703 U3/0.8.0 Mobile Safari/534.30", 0);
      }
      catch (Exception exception)
      {
          ExceptionHandler.processSilentException(exception);
          result.errorMsg = exception.getMessage();
      }
      finally
      {
          // A responseCode of -1 means no status was read, so the error code decides instead. A
          // successful probe's open connection is closed here, since only the code is needed.
          // Returning from finally also discards any exception thrown above.
          int responseCode = -1 != result.responseCode ? result.responseCode : result.errorCode;

          ConnectionCloser.close(result.connection);
          if ("http://m.facebook.com".equals(url))
          {
              if (responseCode == 200) return true;
              url = "http://m.google.com";
              continue;
          }
          if ("http://m.google.com".equals(url))
              return (responseCode == 200);
      }

      return false;
    }
  }
}
