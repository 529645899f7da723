package com.uc.base.net.connection;

import com.uc.base.net.adaptor.AbstractSessionAdaptor;
import com.uc.base.net.adaptor.DebugLog;
import com.uc.base.net.adaptor.NetSession;
import com.uc.base.net.adaptor.SessionConfig;
import com.uc.base.net.adaptor.SessionFeeder;
import com.uc.base.net.metrics.HttpConnectionMetricsType;
import com.uc.base.net.metrics.TagMetricsTracker;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;

final class HttpConnection2 extends AbstractSessionAdaptor
{
  BasicHttpContext httpContext = new BasicHttpContext(null);
  MetricsHttpConnection connection;

  protected HttpConnection2(SessionConfig paramSessionConfig, SessionFeeder paramSessionFeeder)
  {
    super(paramSessionConfig, paramSessionFeeder);
  }

  @Override
  public final void closeConnection() {
    try {
      if ((this.connection != null) && (this.connection.isOpen()))
        this.connection.close();
    }
    catch (Exception localIOException)
    {
    }

    // Dropped from the context so it no longer points at the closed connection.
    this.httpContext.removeAttribute("http.connection");
  }

  @Override
  public final boolean connect(NetSession paramNetSession)
  {
    MetricsHttpConnection localMetricsHttpConnection = null;
    Exception localObject1 = null;
    // -6 remains the code for IOException and IllegalArgumentException, whose handlers leave i
    // unchanged.
    int i = -6;
    try
    {
      if ((this.connection == null) || (!this.connection.isOpen())) {
        localMetricsHttpConnection = new MetricsHttpConnection(paramNetSession);
        BasicHttpParams localBasicHttpParams = new BasicHttpParams();
        Socket localSocket = createSocket(this.targetHost, paramNetSession);
        if (localSocket == null) {
          throw new IOException("create socket error");
        }
        localBasicHttpParams.setIntParameter("http.socket.buffer-size", 8192);
        localBasicHttpParams.setIntParameter("http.connection.timeout", paramNetSession.getConnectTimeout());

        try {
          localMetricsHttpConnection.bind(localSocket, localBasicHttpParams);
        } catch (IOException localBindException) {
          try {
            localSocket.close();
          } catch (IOException localCloseException) {
          }
          throw localBindException;
        }
        this.connection = localMetricsHttpConnection;
        TagMetricsTracker localTagMetricsTracker = this.connection.metrics;
        if (localTagMetricsTracker != null) {
          localTagMetricsTracker.reportSet(HttpConnectionMetricsType.METRICS_TYPE_DNS_PARSE_TIME, String.valueOf(this.dnsParseTime));

          localTagMetricsTracker.reportSet(HttpConnectionMetricsType.METRICS_TYPE_CONNECTION_TIME, String.valueOf(this.connectionTime));
        }
      }

      if (this.connection != null) {
        // Applied on every call, so a reused connection picks up this session's read timeout.
        this.connection.setSocketTimeout(paramNetSession.getSocketTimeout());
        this.httpContext.setAttribute("http.connection", this.connection);
        i = 0;
      } else {
        paramNetSession.setRetryCount(2);
        i = -18;
      }
    }
    catch (UnknownHostException localUnknownHostException)
    {
      localObject1 = localUnknownHostException;
      DebugLog.log("Failed to open connection");
      i = -2;
    }
    catch (IllegalArgumentException localIllegalArgumentException) {
      localObject1 = localIllegalArgumentException;
      DebugLog.log("Illegal argument exception");
      // A retry count of 2 skips requeueing and fails at once.
      paramNetSession.setRetryCount(2);
    }
    catch (SSLException localSSLException) {
      localObject1 = localSSLException;
      paramNetSession.setRetryCount(2);
      DebugLog.log("SSL exception performing handshake");
      i = -13;
    }
    catch (IOException localIOException) {
      localObject1 = localIOException;
    } catch (SecurityException localSecurityException) {
      localObject1 = localSecurityException;
      i = -22;
    }

    if (i != 0) {
      int j = paramNetSession.getRetryCount();
      // Counts 0 and 1 are requeued and then incremented, so a session is retried at most twice
      // before onFailure.
      if (paramNetSession.getRetryCount() < 2) {
        DebugLog.log("requeueSession session = " + paramNetSession);
        this.sessionFeeder.requeueSession(paramNetSession);
        paramNetSession.setRetryCount(j + 1);
      } else {
        onFailure(paramNetSession, i, localObject1);
      }
    }

    return i == 0;
  }

  @Override
  protected final boolean onFailure(NetSession paramNetSession, int paramInt, Exception paramException) {
    this.httpContext.removeAttribute("http.connection");

    return super.onFailure(paramNetSession, paramInt, paramException);
  }
}
