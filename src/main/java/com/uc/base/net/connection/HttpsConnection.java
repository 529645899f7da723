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

/**
 * TLS session adaptor. It opens a direct or proxy-tunnelled socket and runs the handshake with a
 * shared accept-all factory. It then checks the host name and chain itself. Failures are reported
 * through the session's error code and listener.
 */
final class HttpsConnection extends SecureSessionAdaptor
{
  MetricsHttpConnection connection;
  BasicHttpContext httpContext = new BasicHttpContext(null);
  private static SSLSocketFactory socketFactory = null;

  private static Class trustManagerClass = null;
  private static Method checkServerTrustedMethod = null;
  private static Method setHostnameMethod = null;

  /**
   * A RuntimeException thrown by initSslContext here surfaces as ExceptionInInitializerError and
   * leaves the class unusable.
   */
  static
  {
    initSslContext();
  }

  public HttpsConnection(SessionConfig paramSessionConfig1, SessionConfig paramSessionConfig2, SessionFeeder paramSessionFeeder)
  {
    super(paramSessionConfig1, paramSessionConfig2, paramSessionFeeder);
  }

  /**
   * Every call replaces the shared factory. Sockets already created keep the factory they came
   * from.
   */
  public static void initSslContext()
  {
    try
    {
      SSLContext localSSLContext = null;
      try
      {
        localSSLContext = SSLContext.getInstance("TLS");
      }
      catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
      {
      }
      if (localSSLContext == null)
      {
        throw new RuntimeException("Can not get SSLContext.");
      }
      // The handshake accepts any chain; the chain is checked afterwards in verifyCertificateChain
      TrustManager[] localObject1 = new TrustManager[] { new TrustAllTrustManager() };

      // No key managers means no client certificate is offered. A null random source selects the
      // default.
      localSSLContext.init(null, localObject1, null);
      synchronized (HttpsConnection.class)
      {
        socketFactory = localSSLContext.getSocketFactory();
      }
    }
    catch (KeyManagementException localKeyManagementException)
    {
      throw new RuntimeException(localKeyManagementException);
    }
  }

  /**
   * Builds a fresh factory on each call. Passing a null KeyStore to init loads the platform's
   * default trust store. The first X509TrustManager found is used.
   */
  private static X509TrustManager getDefaultTrustManager()
    throws KeyManagementException
  {
    try
    {
      TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      localTrustManagerFactory.init((KeyStore)null);
      TrustManager[] arrayOfTrustManager = localTrustManagerFactory.getTrustManagers();

      X509TrustManager localObject1 = null;
      int i = 0; for (int j = arrayOfTrustManager.length; i < j; i++)
      {
        TrustManager localTrustManager = arrayOfTrustManager[i];
        if ((localTrustManager instanceof X509TrustManager))
        {
          localObject1 = (X509TrustManager)localTrustManager;
          break;
        }
      }
      if (localObject1 == null)
      {
        throw new KeyManagementException("No X509TrustManager in among default TrustManagers: " + Arrays.toString(arrayOfTrustManager));
      }

      return localObject1;
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      // Both checked failures are rewrapped as KeyManagementException, a GeneralSecurityException,
      // so verifyCertificateChain reports them as an untrusted chain.
      throw new KeyManagementException(localNoSuchAlgorithmException);
    }
    catch (KeyStoreException localKeyStoreException)
    {
      throw new KeyManagementException(localKeyStoreException);
    }
  }

  private static synchronized SSLSocketFactory getSocketFactory()
  {
    return socketFactory;
  }

  @Override
  public final void closeConnection()
  {
    // An IOException is only logged, and the connection field keeps its reference either way.
    try
    {
      if ((this.connection != null) && (this.connection.isOpen()))
        this.connection.close();
    }
    catch (IOException localIOException)
    {
      DebugLog.log("HttpsConnection.closeConnection(): failed closing connection " + this.targetHost);
    }
  }

  @Override
  public final boolean connect(NetSession paramNetSession)
  {
    SSLSocket localSSLSocket = null;
    Exception localException = null;
    int i = 0;
    Exception localException1;
    label1:
    {
      if (this.proxyHost != null)
      {
        Socket localSocket = null;
        MetricsHttpConnection localMetricsHttpConnection = null;
        try
        {
          localSocket = new Socket();
          localSocket.connect(new InetSocketAddress(this.proxyHost.getHostName(), this.proxyHost.getPort()), Math.max(paramNetSession.getConnectTimeout(), 0));
          localSocket.setSoTimeout(paramNetSession.getSocketTimeout());
          localMetricsHttpConnection = new MetricsHttpConnection(paramNetSession);
          BasicHttpParams localBasicHttpParams = new BasicHttpParams();
          HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 8192);
          HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, paramNetSession.getConnectTimeout());
          localMetricsHttpConnection.bind(localSocket, localBasicHttpParams);
        }
        catch (IOException localIOException)
        {
          localException = localIOException;
          if (localMetricsHttpConnection != null)
          {
            try
            {
              localMetricsHttpConnection.close();
            }
            catch (IOException localIOException1)
            {
            }
          }
          i = -7;
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          localException = localIllegalArgumentException;
          i = -1;
        }
        IEventListener localIEventListener = paramNetSession.getEventListener();
        // Both catch branches set localException and a nonzero code together, so toString below
        // always has an exception.
        if ((localException != null) || (i != 0))
        {
          paramNetSession.setErrorCode(i);
          if (localIEventListener != null)
            localIEventListener.onError(i, localException.toString());
          return false;
        }

        // Open a tunnel to the target host through the proxy
        StatusLine localStatusLine = null;
        int j = 0;
        ApacheHeaders localApacheHeaders = new ApacheHeaders();
        try
        {
          BasicHttpRequest localBasicHttpRequest = new BasicHttpRequest("CONNECT", this.targetHost.toHostString());
          Headers.Header2[] arrayOfHeader = paramNetSession.getRequest().getAllHeaders();
          if ((arrayOfHeader != null) && (arrayOfHeader.length > 0))
          {
            for (int k = 0; k < arrayOfHeader.length; k++)
            {
              Headers.Header2 localHeader = arrayOfHeader[k];
              String str1 = localHeader.name;
              String str2 = localHeader.value;
              // Only these headers are copied: names starting with lowercase "proxy"
              // (case-sensitive), "keep-alive" in any case, and exactly "Host".
              if ((str1 != null) && ((str1.startsWith("proxy")) || (str1.equalsIgnoreCase("keep-alive")) || (str1.equals("Host"))))
                localBasicHttpRequest.addHeader(str1, str2);
            }
          }
          localMetricsHttpConnection.sendRequestHeader(localBasicHttpRequest);
          // The request header stays in the output buffer until flushed, so reading the reply
          // without this would wait forever.
          localMetricsHttpConnection.flush();
          do
          {
            // Interim 1xx replies are read and discarded until a final status arrives. Any
            // exception here is reported as -1.
            localStatusLine = localMetricsHttpConnection.readResponseHeaders(localApacheHeaders);
            j = localStatusLine.getStatusCode();
          } while (j < 200);
        }
        catch (Exception localException2)
        {
          localException = localException2;
          i = -1;
          try
          {
            localSocket.close();
          }
          catch (IOException localIOException7)
          {
          }
        }
        if ((localException != null) || (i != 0))
        {
          paramNetSession.setErrorCode(i);
          if (localIEventListener != null)
            localIEventListener.onError(i, localException.toString());
          return false;
        }
        // A non-200 CONNECT reply goes to the listener as the final response (status, headers, end
        // of data). No error code is set, and the tunnel is closed.
        if (j != 200)
        {
          ProtocolVersion localProtocolVersion = localStatusLine.getProtocolVersion();
          if (localIEventListener != null)
          {
            localIEventListener.onStatus(localProtocolVersion.getMajor(), localProtocolVersion.getMinor(), j, localStatusLine.getReasonPhrase());
            localIEventListener.onHeaders(localApacheHeaders);
            localIEventListener.onEndData();
          }
          try
          {
            localMetricsHttpConnection.close();
          }
          catch (IOException localIOException2)
          {
          }
          return false;
        }
        try
        {
          // Layers TLS over the tunnelled socket. With autoClose true, closing the SSL socket also
          // closes the proxy socket.
          localSSLSocket = (SSLSocket)getSocketFactory().createSocket(localSocket, this.targetHost.getHostName(), this.targetHost.getPort(), true);
          localException1 = localException;
        }
        catch (IOException localIOException3)
        {
          localException1 = localIOException3;
          i = -19;
          try
          {
            localSocket.close();
          }
          catch (IOException localIOException8)
          {
          }
        }
      }
      else
      {
        try
        {
          // The socket is left unconnected so the cached address can be tried first. The handshake
          // starts only when getSession is called.
          localSSLSocket = (SSLSocket)getSocketFactory().createSocket();
          localSSLSocket.setSoTimeout(paramNetSession.getSocketTimeout());
          // A cache miss goes straight to a fresh lookup through connectSocket, which also records
          // DNS and connect times.
          InetAddress localInetAddress = this.dnsCache.lookup(this.targetHost.getHostName());
          if (localInetAddress == null)
          {
            connectSocket(localSSLSocket);
            localException1 = null;
            break label1;
          }
          InetSocketAddress localInetSocketAddress = new InetSocketAddress(localInetAddress, this.targetHost.getPort());
          try
          {
            long l = System.currentTimeMillis();
            localSSLSocket.connect(localInetSocketAddress);
            this.connectionTime = (System.currentTimeMillis() - l);
            this.dnsCache.put(this.targetHost.getHostName(), localInetAddress);
            localException1 = null;
            break label1;
          }
          catch (IOException localIOException4)
          {
            // The cached address failed: drop it and resolve the host again
            this.dnsCache.remove(this.targetHost.getHostName());
            connectSocket(localSSLSocket);
            localException1 = null;
            break label1;
          }
        }
        catch (Exception localException3)
        {
          localException1 = localException3;
        }
        // Reached only when an exception escaped the try above, because every handled path leaves
        // via break label1.
        try
        {
          localSSLSocket.close();
        }
        catch (Exception localException4)
        {
        }
        i = -19;
      }
    }
    boolean bool;
    if ((localException1 != null) && (i != 0))
    {
      try
      {
        localSSLSocket.close();
      }
      catch (Exception localException5)
      {
      }
      paramNetSession.setErrorCode(i);
      IEventListener localIEventListener1 = paramNetSession.getEventListener();
      if (localIEventListener1 != null)
        localIEventListener1.onError(i, localException1.toString());
      bool = false;
    }
    else
    {
      SslError localSslError;
      try
      {
        // A handshake IOException, including SSLHandshakeException from throwHandshakeError, is
        // reported as -19. A rejected certificate is reported as -22.
        localSslError = doSslHandShake(this, localSSLSocket, this.targetHost.getHostName());
      }
      catch (IOException localIOException5)
      {
        try
        {
          localSSLSocket.close();
        }
        catch (Exception localException6)
        {
        }
        IEventListener localIEventListener2 = paramNetSession.getEventListener();
        paramNetSession.setErrorCode(-19);
        if (localIEventListener2 != null)
          localIEventListener2.onError(-19, localIOException5.toString());
        return false;
      }
      if (localSslError != null)
      {
        try
        {
          localSSLSocket.close();
        }
        catch (Exception localException7)
        {
        }
        IEventListener localIEventListener3 = paramNetSession.getEventListener();
        paramNetSession.setErrorCode(-22);
        if (localIEventListener3 != null)
          localIEventListener3.onError(-22, localSslError.toString());
        bool = false;
      }
      else
      {
        // For a direct connection, caches the address the TLS socket is connected to under the
        // target host name.
        if ((this.targetHost != null) && (localSSLSocket != null) && (this.proxyHost == null))
          this.dnsCache.put(this.targetHost.getHostName(), localSSLSocket.getInetAddress());
        MetricsHttpConnection localMetricsHttpConnection1 = new MetricsHttpConnection(paramNetSession);
        BasicHttpParams localBasicHttpParams1 = new BasicHttpParams();
        // Same key that HttpConnectionParams.setSocketBufferSize writes: an 8192-byte buffer.
        localBasicHttpParams1.setIntParameter("http.socket.buffer-size", 8192);
        try
        {
          localMetricsHttpConnection1.bind(localSSLSocket, localBasicHttpParams1);
        }
        catch (IOException localIOException6)
        {
          try
          {
            localSSLSocket.close();
          }
          catch (Exception localException8)
          {
          }
          paramNetSession.setErrorCode(-19);
          IEventListener localIEventListener4 = paramNetSession.getEventListener();
          if (localIEventListener4 != null)
            localIEventListener4.onError(-19, localIOException6.toString());
          return false;
        }
        this.connection = localMetricsHttpConnection1;
        TagMetricsTracker localTagMetricsTracker = this.connection.metrics;
        // The tracker may be absent. Both times are reported as millisecond strings.
        if (localTagMetricsTracker != null)
        {
          localTagMetricsTracker.reportSet(HttpConnectionMetricsType.METRICS_TYPE_DNS_PARSE_TIME, String.valueOf(this.dnsParseTime));
          localTagMetricsTracker.reportSet(HttpConnectionMetricsType.METRICS_TYPE_CONNECTION_TIME, String.valueOf(this.connectionTime));
        }
        bool = true;
      }
    }
    return bool;
  }

  /**
   * dnsParseTime and connectionTime first hold start timestamps and become elapsed milliseconds
   * only when each step finishes. A lookup from 1000 to 1040 leaves dnsParseTime at 40. If the
   * lookup or connect throws, the field keeps the raw timestamp.
   */
  private void connectSocket(SSLSocket paramSSLSocket) throws IOException
  {
    this.dnsParseTime = System.currentTimeMillis();
    InetAddress localInetAddress = InetAddress.getByName(this.targetHost.getHostName());
    this.dnsParseTime = (System.currentTimeMillis() - this.dnsParseTime);
    InetSocketAddress localInetSocketAddress = new InetSocketAddress(localInetAddress, this.targetHost.getPort());
    this.connectionTime = System.currentTimeMillis();
    paramSSLSocket.connect(localInetSocketAddress);
    this.connectionTime = (System.currentTimeMillis() - this.connectionTime);
  }

  /**
   * setHostname must be applied before getSession, because getSession starts the handshake and
   * blocks until it ends.
   */
  private static SslError doSslHandShake(SecureSessionAdaptor paramSecureSessionAdaptor, SSLSocket paramSSLSocket, String paramString) throws IOException
  {
    // The lookup is cached process-wide from the first socket's concrete class. It only finds a
    // method declared on that class itself; when absent, the lookup is retried on every call.
    if (setHostnameMethod == null) {
      try {
        setHostnameMethod = paramSSLSocket.getClass().getDeclaredMethod("setHostname", new Class[] { String.class });
      } catch (NoSuchMethodException localNoSuchMethodException) {
      }
    }
    // Server name indication; failures are ignored
    if (setHostnameMethod != null) {
      try {
        setHostnameMethod.invoke(paramSSLSocket, new Object[] { paramString });
      }
      catch (Throwable localThrowable) {
      }
    }
    // On handshake failure getSession returns an invalid session instead of throwing. This turns
    // that into SSLHandshakeException after closing the socket.
    if (!paramSSLSocket.getSession().isValid()) {
      throwHandshakeError(paramSSLSocket, "failed to perform SSL handshake");
    }

    Certificate[] arrayOfCertificate = paramSSLSocket.getSession().getPeerCertificates();
    // throwHandshakeError always throws, so the chain passed below is never empty.
    if ((arrayOfCertificate == null) || (arrayOfCertificate.length == 0)) {
      throwHandshakeError(paramSSLSocket, "failed to retrieve peer certificates");
    }
    else if ((paramSecureSessionAdaptor != null) && (arrayOfCertificate[0] != null)) {
      // The leaf certificate is recorded before verification, so it stays set even when the chain
      // is later rejected.
      SslCertificate localSslCertificate = new SslCertificate((X509Certificate)arrayOfCertificate[0]);
      paramSecureSessionAdaptor.setCertificate(localSslCertificate);
    }
    // "RSA" is passed as the auth type whatever cipher suite was negotiated.
    return verifyCertificateChain((X509Certificate[])arrayOfCertificate, paramString, "RSA");
  }

  /**
   * Returns null when the chain passes. Returns SslError 2 (host mismatch) when the host is null,
   * empty or not covered by the leaf, and SslError 3 (untrusted) on any trust failure. The host is
   * checked first.
   */
  private static SslError verifyCertificateChain(X509Certificate[] paramArrayOfX509Certificate, String paramString1, String paramString2)
  {
    X509Certificate localX509Certificate = paramArrayOfX509Certificate[0];

    if (localX509Certificate == null) {
      throw new IllegalArgumentException("certificate for this site is null");
    }
    if ((paramString1 == null) || (paramString1.isEmpty()) || (!HostnameVerifierHolder.hostnameVerifier.verify(paramString1, new SslSessions.CertificateSession(localX509Certificate))))
    {
      DebugLog.log("certificate not for this host: " + paramString1);

      return new SslError(2, localX509Certificate);
    }

    try
    {
      X509TrustManager localObject = getDefaultTrustManager();
      // The reflective lookup is cached in static fields. If the default manager's class does not
      // itself declare the three-argument checkServerTrusted, the lookup repeats on each call.
      if ((trustManagerClass == null) || (checkServerTrustedMethod == null))
      {
        DebugLog.log("get X509TrustManager class and method");
        trustManagerClass = localObject.getClass();
        try {
          checkServerTrustedMethod = trustManagerClass.getDeclaredMethod("checkServerTrusted", new Class[] { X509Certificate[].class, String.class, String.class });
        } catch (NoSuchMethodException localNoSuchMethodException) {
        }
      }

      // The three-argument variant also checks the host; fall back to the standard check otherwise
      boolean checked = false;
      if ((trustManagerClass != null) && (checkServerTrustedMethod != null) && (X509TrustManager.class.isAssignableFrom(trustManagerClass)))
      {
        try
        {
          checkServerTrustedMethod.invoke(localObject, new Object[] { paramArrayOfX509Certificate, paramString2, paramString1 });
          checked = true;
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
        }
        catch (InvocationTargetException localInvocationTargetException) {
          Throwable localThrowable = localInvocationTargetException.getTargetException();
          // Only a CertificateException rejection propagates, ending as SslError 3. Other failures
          // of the reflective call fall through to the two-argument check.
          if ((localThrowable instanceof CertificateException))
            throw ((CertificateException)localThrowable);
        }
      }
      if (!checked)
        localObject.checkServerTrusted(paramArrayOfX509Certificate, paramString2);
    }
    catch (GeneralSecurityException localGeneralSecurityException) {
      String localObject = localGeneralSecurityException.getMessage();
      DebugLog.log("failed to validate the certificate chain, error: " + localObject);

      return new SslError(3, localX509Certificate);
    }

    return null;
  }

  private static void throwHandshakeError(SSLSocket paramSSLSocket, String paramString)
    throws IOException
  {
    DebugLog.log("validation error: " + paramString);
    if (paramSSLSocket != null) {
      SSLSession localSSLSession = paramSSLSocket.getSession();
      if (localSSLSession != null)
        localSSLSession.invalidate();
      paramSSLSocket.close();
    }
    throw new SSLHandshakeException(paramString);
  }

  private static final class HostnameVerifierHolder
  {
    /**
     * The holder class defers fetching the default verifier until the first host check.
     */
    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }
}
