/*
 * Opens a TLS connection to the target host for a session, either directly or through an HTTP
 * CONNECT tunnel when a proxy host is set, and binds the TLS socket to a MetricsHttpConnection.
 * Sockets come from one static factory whose context accepts any server chain during the
 * handshake. doSslHandShake then sets the server name by reflection, stores the leaf certificate
 * on the adaptor and passes the chain to verifyCertificateChain, which checks the host name and
 * then the platform default trust manager. Error paths close the socket, and most set a session
 * error code and pass it to the listener's onError. A non-200 proxy reply is instead delivered to
 * the listener as status, headers and end of data. Direct connections also read and update the
 * adaptor's dnsCache.
 */
package com.uc.base.net.connection;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.uc.base.net.adaptor.DebugLog;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.adaptor.IEventListener;
import com.uc.base.net.adaptor.NetSession;
import com.uc.base.net.adaptor.SecureSessionAdaptor;
import com.uc.base.net.adaptor.SessionConfig;
import com.uc.base.net.adaptor.SessionFeeder;
import com.uc.base.net.metrics.HttpConnectionMetricsType;
import com.uc.base.net.metrics.TagMetricsTracker;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

final class HttpsConnection extends SecureSessionAdaptor
{
  MetricsHttpConnection connection;
  BasicHttpContext httpContext = new BasicHttpContext(null);
  /**
   * Shared by all instances; each initSslContext call replaces it, and it is read through the
   * synchronized getSocketFactory.
   */
  private static SSLSocketFactory socketFactory = null;

  /**
   * Filled on the first chain check from the default trust manager's class; while the method is
   * still null, each later check repeats the lookup.
   */
  private static Class trustManagerClass = null;
  private static Method checkServerTrustedMethod = null;
  /**
   * Looked up on the class of the first socket that reaches doSslHandShake and reused for later
   * sockets; if it is not found it stays null and the lookup is repeated.
   */
  private static Method setHostnameMethod = null;

  static
  {
    // Runs when the class loads, so the factory is built before any instance is created.
    initSslContext();
  }

  public HttpsConnection(SessionConfig host, SessionConfig proxy, SessionFeeder feeder)
  {
    super(host, proxy, feeder);
  }

  /**
   * Builds a TLS context with no key managers, the accept-all trust manager and the default random
   * source, then publishes its socket factory under the class lock. A missing TLS algorithm or a
   * failed init ends in a RuntimeException.
   */
  public static void initSslContext()
  {
    try
    {
      SSLContext sslContext = null;
      try
      {
        sslContext = SSLContext.getInstance("TLS");
      }
      catch (NoSuchAlgorithmException ignored)
      {
      }
      if (sslContext == null)
      {
        throw new RuntimeException("Can not get SSLContext.");
      }
      // The handshake accepts any chain; the chain is checked afterwards in verifyCertificateChain
      TrustManager[] trustManagers = new TrustManager[] { new TrustAllTrustManager() };

      sslContext.init(null, trustManagers, null);
      synchronized (HttpsConnection.class)
      {
        socketFactory = sslContext.getSocketFactory();
      }
    }
    catch (KeyManagementException e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Initializing the factory with a null KeyStore makes it use the platform's default trust store;
   * the first X509TrustManager found is returned. Lookup errors are rewrapped as
   * KeyManagementException, which the caller's GeneralSecurityException handler turns into
   * SslError code 3.
   */
  private static X509TrustManager getDefaultTrustManager()
    throws KeyManagementException
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore)null);
      TrustManager[] trustManagers = factory.getTrustManagers();

      X509TrustManager defaultManager = null;
      int index = 0; for (int count = trustManagers.length; index < count; index++)
      {
        TrustManager trustManager = trustManagers[index];
        if ((trustManager instanceof X509TrustManager))
        {
          defaultManager = (X509TrustManager)trustManager;
          break;
        }
      }
      if (defaultManager == null)
      {
        throw new KeyManagementException("No X509TrustManager in among default TrustManagers: " + Arrays.toString(trustManagers));
      }

      return defaultManager;
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new KeyManagementException(e);
    }
    catch (KeyStoreException e)
    {
      throw new KeyManagementException(e);
    }
  }

  /**
   * Synchronized on the class, matching the block in initSslContext that writes the field.
   */
  private static synchronized SSLSocketFactory getSocketFactory()
  {
    return socketFactory;
  }

  @Override
  public final void closeConnection()
  {
    try
    {
      if ((this.connection != null) && (this.connection.isOpen()))
        this.connection.close();
    }
    catch (IOException e)
    {
      // A close failure is only logged, so closeConnection never throws.
      DebugLog.log("HttpsConnection.closeConnection(): failed closing connection " + this.targetHost);
    }
  }

  @Override
  public final boolean connect(NetSession session)
  {
    SSLSocket sslSocket = null;
    Exception error = null;
    int errorCode = 0;
    // Together with errorCode, decides after the labelled block whether the handshake runs (null)
    // or the error path is taken.
    Exception failure;
    // Each branch either returns, or leaves the block with sslSocket ready and failure null, or
    // with failure and a nonzero errorCode.
    socketReady:
    {
      if (this.proxyHost != null)
      {
        Socket proxySocket = null;
        MetricsHttpConnection proxyConnection = null;
        try
        {
          proxySocket = new Socket();
          // A negative connect timeout is clamped to 0, which Socket.connect treats as no timeout.
          proxySocket.connect(new InetSocketAddress(this.proxyHost.getHostName(), this.proxyHost.getPort()), Math.max(session.getConnectTimeout(), 0));
          proxySocket.setSoTimeout(session.getSocketTimeout());
          proxyConnection = new MetricsHttpConnection(session);
          BasicHttpParams proxyParams = new BasicHttpParams();
          HttpConnectionParams.setSocketBufferSize(proxyParams, 8192);
          HttpConnectionParams.setConnectionTimeout(proxyParams, session.getConnectTimeout());
          proxyConnection.bind(proxySocket, proxyParams);
        }
        catch (IOException e)
        {
          error = e;
          if (proxyConnection != null)
          {
            try
            {
              proxyConnection.close();
            }
            catch (IOException ignored)
            {
            }
          }
          // -7 marks a failure to reach the proxy or to bind to it, and -1 marks an illegal
          // argument such as an invalid proxy port.
          errorCode = -7;
        }
        catch (IllegalArgumentException e)
        {
          error = e;
          errorCode = -1;
        }
        IEventListener listener = session.getEventListener();
        // Both catch branches set error and a nonzero code together, so toString below
        // always has an exception.
        if ((error != null) || (errorCode != 0))
        {
          session.setErrorCode(errorCode);
          if (listener != null)
            listener.onError(errorCode, error.toString());
          return false;
        }

        // Open a tunnel to the target host through the proxy
        StatusLine statusLine = null;
        int statusCode = 0;
        ApacheHeaders responseHeaders = new ApacheHeaders();
        try
        {
          BasicHttpRequest connectRequest = new BasicHttpRequest("CONNECT", this.targetHost.toHostString());
          Headers.Header2[] headers = session.getRequest().getAllHeaders();
          if ((headers != null) && (headers.length > 0))
          {
            for (int index = 0; index < headers.length; index++)
            {
              Headers.Header2 header = headers[index];
              String name = header.name;
              String value = header.value;
              // Example: "proxy-authorization", "Keep-Alive" and "Host" are copied to the CONNECT
              // request, while "Accept" is not.
              if ((name != null) && ((name.startsWith("proxy")) || (name.equalsIgnoreCase("keep-alive")) || (name.equals("Host"))))
                connectRequest.addHeader(name, value);
            }
          }
          proxyConnection.sendRequestHeader(connectRequest);
          proxyConnection.flush();
          // Interim 1xx replies are skipped, and the loop ends at the first final status line.
          do
          {
            statusLine = proxyConnection.readResponseHeaders(responseHeaders);
            statusCode = statusLine.getStatusCode();
          } while (statusCode < 200);
        }
        catch (Exception e)
        {
          error = e;
          // -1 covers any failure while sending CONNECT or reading its reply; the raw tunnel
          // socket is closed.
          errorCode = -1;
          try
          {
            proxySocket.close();
          }
          catch (IOException ignored)
          {
          }
        }
        if ((error != null) || (errorCode != 0))
        {
          session.setErrorCode(errorCode);
          if (listener != null)
            listener.onError(errorCode, error.toString());
          return false;
        }
        // Example: a 407 reply reaches the listener as an ordinary response, no session error code
        // is set, and false is returned.
        if (statusCode != 200)
        {
          ProtocolVersion protocolVersion = statusLine.getProtocolVersion();
          if (listener != null)
          {
            listener.onStatus(protocolVersion.getMajor(), protocolVersion.getMinor(), statusCode, statusLine.getReasonPhrase());
            listener.onHeaders(responseHeaders);
            listener.onEndData();
          }
          try
          {
            proxyConnection.close();
          }
          catch (IOException ignored)
          {
          }
          return false;
        }
        try
        {
          // The TLS socket is layered over the open tunnel, and the host and port name the target
          // for TLS rather than for connecting. autoClose true means that closing sslSocket also
          // closes proxySocket.
          sslSocket = (SSLSocket)getSocketFactory().createSocket(proxySocket, this.targetHost.getHostName(), this.targetHost.getPort(), true);
          // error is null here because non-null cases returned above, so failure is null on
          // success.
          failure = error;
        }
        catch (IOException e)
        {
          failure = e;
          errorCode = -19;
          try
          {
            proxySocket.close();
          }
          catch (IOException ignored)
          {
          }
        }
      }
      else
      {
        try
        {
          // The socket is created unconnected so that the code below can choose between the cached
          // address and a fresh name lookup.
          sslSocket = (SSLSocket)getSocketFactory().createSocket();
          sslSocket.setSoTimeout(session.getSocketTimeout());
          InetAddress cachedAddress = this.dnsCache.lookup(this.targetHost.getHostName());
          // With nothing cached, connectSocket resolves the name and times both the lookup and the
          // connect.
          if (cachedAddress == null)
          {
            connectSocket(sslSocket);
            failure = null;
            break socketReady;
          }
          InetSocketAddress socketAddress = new InetSocketAddress(cachedAddress, this.targetHost.getPort());
          try
          {
            long startTime = System.currentTimeMillis();
            sslSocket.connect(socketAddress);
            // Only the connect time is measured on this path, because no name lookup happens.
            this.connectionTime = (System.currentTimeMillis() - startTime);
            this.dnsCache.put(this.targetHost.getHostName(), cachedAddress);
            failure = null;
            break socketReady;
          }
          catch (IOException e)
          {
            // The cached address failed: drop it and resolve the host again
            this.dnsCache.remove(this.targetHost.getHostName());
            connectSocket(sslSocket);
            failure = null;
            break socketReady;
          }
        }
        catch (Exception e)
        {
          failure = e;
        }
        // Reached only when an exception escaped the try above, because every handled path leaves
        // via break socketReady.
        try
        {
          sslSocket.close();
        }
        catch (Exception ignored)
        {
        }
        // Any exception from the direct path, including a failed retry after dropping the cached
        // address, is reported as -19.
        errorCode = -19;
      }
    }
    boolean connected;
    // On both paths a failure comes with -19 (or the proxy code), while success leaves failure
    // null and moves on to the handshake.
    if ((failure != null) && (errorCode != 0))
    {
      try
      {
        sslSocket.close();
      }
      catch (Exception ignored)
      {
      }
      session.setErrorCode(errorCode);
      IEventListener listener = session.getEventListener();
      if (listener != null)
        listener.onError(errorCode, failure.toString());
      connected = false;
    }
    else
    {
      SslError sslError;
      try
      {
        // An IOException here covers a failed handshake as well as the invalid-session and
        // missing-certificate cases raised by throwHandshakeError, and all of them are reported as
        // -19.
        sslError = doSslHandShake(this, sslSocket, this.targetHost.getHostName());
      }
      catch (IOException e)
      {
        try
        {
          sslSocket.close();
        }
        catch (Exception ignored)
        {
        }
        IEventListener listener = session.getEventListener();
        session.setErrorCode(-19);
        if (listener != null)
          listener.onError(-19, e.toString());
        return false;
      }
      if (sslError != null)
      {
        try
        {
          sslSocket.close();
        }
        catch (Exception ignored)
        {
        }
        IEventListener listener = session.getEventListener();
        session.setErrorCode(-22);
        if (listener != null)
          listener.onError(-22, sslError.toString());
        connected = false;
      }
      else
      {
        // For a direct connection, caches the address the TLS socket is connected to under the
        // target host name.
        if ((this.targetHost != null) && (sslSocket != null) && (this.proxyHost == null))
          this.dnsCache.put(this.targetHost.getHostName(), sslSocket.getInetAddress());
        // Bound with the same 8192-byte buffer as the proxy connection; the socket timeout was
        // already set on the underlying socket.
        MetricsHttpConnection sslConnection = new MetricsHttpConnection(session);
        BasicHttpParams sslParams = new BasicHttpParams();
        sslParams.setIntParameter("http.socket.buffer-size", 8192);
        try
        {
          sslConnection.bind(sslSocket, sslParams);
        }
        catch (IOException e)
        {
          try
          {
            sslSocket.close();
          }
          catch (Exception ignored)
          {
          }
          session.setErrorCode(-19);
          IEventListener listener = session.getEventListener();
          if (listener != null)
            listener.onError(-19, e.toString());
          return false;
        }
        // The field is replaced only once bind has succeeded, so a failed bind leaves the previous
        // value in place.
        this.connection = sslConnection;
        TagMetricsTracker metrics = this.connection.metrics;
        if (metrics != null)
        {
          // Reports the DNS and connect times recorded earlier by connectSocket or by the
          // cached-address path.
          metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_DNS_PARSE_TIME, String.valueOf(this.dnsParseTime));
          metrics.reportSet(HttpConnectionMetricsType.METRICS_TYPE_CONNECTION_TIME, String.valueOf(this.connectionTime));
        }
        connected = true;
      }
    }
    return connected;
  }

  /**
   * Each field first holds a start stamp and is then overwritten with the elapsed milliseconds.
   * Example: a start of 1000 and an end of 1040 leaves 40. Either step may throw, and the
   * exception goes to the caller.
   */
  private void connectSocket(SSLSocket socket) throws IOException
  {
    this.dnsParseTime = System.currentTimeMillis();
    InetAddress address = InetAddress.getByName(this.targetHost.getHostName());
    this.dnsParseTime = (System.currentTimeMillis() - this.dnsParseTime);
    InetSocketAddress socketAddress = new InetSocketAddress(address, this.targetHost.getPort());
    this.connectionTime = System.currentTimeMillis();
    socket.connect(socketAddress);
    this.connectionTime = (System.currentTimeMillis() - this.connectionTime);
  }

  /**
   * The server name must be set before getSession, which starts the handshake if none has run, so
   * that it is sent in the handshake. setHostname is looked up by reflection on the socket's
   * concrete class, and a missing method or a failing invoke is ignored.
   */
  private static SslError doSslHandShake(SecureSessionAdaptor adaptor, SSLSocket socket, String host) throws IOException
  {
    if (setHostnameMethod == null) {
      try {
        setHostnameMethod = socket.getClass().getDeclaredMethod("setHostname", new Class[] { String.class });
      } catch (NoSuchMethodException ignored) {
      }
    }
    // Server name indication; failures are ignored
    if (setHostnameMethod != null) {
      try {
        setHostnameMethod.invoke(socket, new Object[] { host });
      }
      catch (Throwable ignored) {
      }
    }
    // JSSE reports a failed handshake through an invalid session rather than an exception from
    // getSession, so validity is checked explicitly.
    if (!socket.getSession().isValid()) {
      throwHandshakeError(socket, "failed to perform SSL handshake");
    }

    Certificate[] certificates = socket.getSession().getPeerCertificates();
    if ((certificates == null) || (certificates.length == 0)) {
      throwHandshakeError(socket, "failed to retrieve peer certificates");
    }
    else if ((adaptor != null) && (certificates[0] != null)) {
      SslCertificate leafCertificate = new SslCertificate((X509Certificate)certificates[0]);
      adaptor.setCertificate(leafCertificate);
    }
    // The auth type passed on is fixed at "RSA", whatever cipher was negotiated.
    return verifyCertificateChain((X509Certificate[])certificates, host, "RSA");
  }

  /**
   * Returns null when the chain passes, SslError code 2 when the host does not match the leaf, and
   * code 3 when the trust manager rejects the chain or cannot be obtained.
   */
  private static SslError verifyCertificateChain(X509Certificate[] chain, String host, String authType)
  {
    X509Certificate leaf = chain[0];

    if (leaf == null) {
      throw new IllegalArgumentException("certificate for this site is null");
    }
    // A null or empty host always counts as a mismatch. Otherwise the default verifier checks the
    // host against a session wrapper around the leaf certificate.
    if ((host == null) || (host.isEmpty()) || (!HostnameVerifierHolder.hostnameVerifier.verify(host, new SslSessions.CertificateSession(leaf))))
    {
      DebugLog.log("certificate not for this host: " + host);

      return new SslError(2, leaf);
    }

    try
    {
      X509TrustManager trustManager = getDefaultTrustManager();
      if ((trustManagerClass == null) || (checkServerTrustedMethod == null))
      {
        DebugLog.log("get X509TrustManager class and method");
        trustManagerClass = trustManager.getClass();
        try {
          checkServerTrustedMethod = trustManagerClass.getDeclaredMethod("checkServerTrusted", new Class[] { X509Certificate[].class, String.class, String.class });
        } catch (NoSuchMethodException ignored) {
        }
      }

      // The three-argument variant also checks the host; fall back to the standard check otherwise
      boolean checked = false;
      // When the three-argument method exists, its CertificateException is rethrown and becomes
      // code 3. An IllegalAccessException, or any other cause, leaves checked false so the
      // standard two-argument check runs.
      if ((trustManagerClass != null) && (checkServerTrustedMethod != null) && (X509TrustManager.class.isAssignableFrom(trustManagerClass)))
      {
        try
        {
          checkServerTrustedMethod.invoke(trustManager, new Object[] { chain, authType, host });
          checked = true;
        }
        catch (IllegalAccessException ignored)
        {
        }
        catch (InvocationTargetException e) {
          Throwable cause = e.getTargetException();
          if ((cause instanceof CertificateException))
            throw ((CertificateException)cause);
        }
      }
      if (!checked)
        trustManager.checkServerTrusted(chain, authType);
    }
    catch (GeneralSecurityException e) {
      String message = e.getMessage();
      DebugLog.log("failed to validate the certificate chain, error: " + message);

      return new SslError(3, leaf);
    }

    return null;
  }

  /**
   * The session is invalidated so it cannot be resumed, and the socket is closed before
   * SSLHandshakeException is thrown to the caller.
   */
  private static void throwHandshakeError(SSLSocket socket, String message)
    throws IOException
  {
    DebugLog.log("validation error: " + message);
    if (socket != null) {
      SSLSession session = socket.getSession();
      if (session != null)
        session.invalidate();
      socket.close();
    }
    throw new SSLHandshakeException(message);
  }

  /**
   * Holder class, so the default verifier is fetched only when the first host check initializes
   * it.
   */
  private static final class HostnameVerifierHolder
  {
    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }
}
