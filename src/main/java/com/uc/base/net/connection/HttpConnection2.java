/*
 * Opens or reuses a plain HTTP connection for a session and records the outcome. connect keeps the
 * current connection while it is open. Otherwise it binds a new MetricsHttpConnection to a socket
 * from createSocket and reports DNS and connect times to its metrics. The live connection is then
 * published in httpContext under "http.connection". On failure the session is requeued through the
 * feeder until its retry count reaches 2, and after that onFailure clears the context entry and
 * hands over to the base class.
 */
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
  /**
   * Holds the live connection under "http.connection" from a successful connect until
   * closeConnection or onFailure removes it.
   */
  BasicHttpContext httpContext = new BasicHttpContext(null);
  /**
   * Reused across connect calls while isOpen is true, and replaced only after a new connection has
   * bound its socket.
   */
  MetricsHttpConnection connection;

  protected HttpConnection2(SessionConfig host, SessionFeeder feeder)
  {
    super(host, feeder);
  }

  @Override
  public final void closeConnection() {
    // Close errors are swallowed so the context entry below is still removed.
    try {
      if ((this.connection != null) && (this.connection.isOpen()))
        this.connection.close();
    }
    catch (Exception ignored)
    {
    }

    this.httpContext.removeAttribute("http.connection");
  }

  @Override
  public final boolean connect(NetSession session)
  {
    MetricsHttpConnection newConnection = null;
    Exception error = null;
    // -6 remains the code for IOException and IllegalArgumentException, whose handlers leave errorCode
    // unchanged.
    int errorCode = -6;
    try
    {
      if ((this.connection == null) || (!this.connection.isOpen())) {
        newConnection = new MetricsHttpConnection(session);
        BasicHttpParams params = new BasicHttpParams();
        Socket socket = createSocket(this.targetHost, session);
        if (socket == null) {
          // A null socket becomes an IOException, so it takes the same requeue path as other I/O
          // errors and keeps error code -6.
          throw new IOException("create socket error");
        }
        params.setIntParameter("http.socket.buffer-size", 8192);
        params.setIntParameter("http.connection.timeout", session.getConnectTimeout());

        try {
          newConnection.bind(socket, params);
        } catch (IOException e) {
          try {
            // The connection never took over the socket, so it is closed here before the bind
            // error is rethrown.
            socket.close();
          } catch (IOException ignored) {
          }
          throw e;
        }
        // Assigned only after bind succeeds, so a failed attempt never replaces the field with an
        // unbound connection.
        this.connection = newConnection;
        TagMetricsTracker metrics = this.connection.metrics;
        if (metrics != null) {
          metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_DNS_PARSE_TIME, String.valueOf(this.dnsParseTime));

          metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_CONNECTION_TIME, String.valueOf(this.connectionTime));
        }
      }

      if (this.connection != null) {
        // Applied on every call, so a reused connection also picks up the current session's socket
        // timeout.
        this.connection.setSocketTimeout(session.getSocketTimeout());
        this.httpContext.setAttribute("http.connection", this.connection);
        errorCode = 0;
      } else {
        session.setRetryCount(2);
        errorCode = -18;
      }
    }
    catch (UnknownHostException e)
    {
      error = e;
      DebugLog.log("Failed to open connection");
      errorCode = -2;
    }
    catch (IllegalArgumentException e) {
      error = e;
      DebugLog.log("Illegal argument exception");
      // A retry count of 2 makes the check below call onFailure at once instead of requeuing; the
      // SSL branch does the same.
      session.setRetryCount(2);
    }
    catch (SSLException e) {
      error = e;
      session.setRetryCount(2);
      DebugLog.log("SSL exception performing handshake");
      errorCode = -13;
    }
    catch (IOException e) {
      error = e;
    } catch (SecurityException e) {
      error = e;
      errorCode = -22;
    }

    if (errorCode != 0) {
      // Example: a failing session at count 0 is requeued and moves to 1, then to 2 on its second
      // failure, and its third failure reaches onFailure.
      int retryCount = session.getRetryCount();
      if (session.getRetryCount() < 2) {
        DebugLog.log("requeueSession session = " + session);
        this.sessionFeeder.requeueSession(session);
        session.setRetryCount(retryCount + 1);
      } else {
        onFailure(session, errorCode, error);
      }
    }

    // A requeued session also returns false, because the error code stays nonzero.
    return errorCode == 0;
  }

  @Override
  protected final boolean onFailure(NetSession session, int errorCode, Exception error) {
    // The context stops pointing at the connection before the base class handles the failure.
    this.httpContext.removeAttribute("http.connection");

    return super.onFailure(session, errorCode, error);
  }
}
