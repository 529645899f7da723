/*
 * Creates the Apache-based request, response and connection objects behind INetworkLib. HTTPS
 * connections first rebuild the shared TLS socket factory once.
 */
package com.uc.base.net.connection;

import com.uc.base.net.IResponse;
import com.uc.base.net.adaptor.BaseRequest;
import com.uc.base.net.adaptor.BaseSessionAdaptor;
import com.uc.base.net.adaptor.INetworkLib;
import com.uc.base.net.adaptor.SessionConfig;
import com.uc.base.net.adaptor.SessionFeeder;

public final class NetworkLibImpl
  implements INetworkLib
{
  /**
   * Set after the first getHttpsConnection call so that later calls skip initSslContext and reuse
   * the factory it built.
   */
  private static boolean sslInitialized = false;

  @Override
  public final BaseRequest getRequest()
  {
    return new ApacheRequest();
  }

  @Override
  public final BaseRequest getRequest(String method, String url)
  {
    return new ApacheRequest(method, url);
  }

  @Override
  public final IResponse getRespone()
  {
    return new ApacheResponse();
  }

  @Override
  public final BaseSessionAdaptor getHttpConnection(SessionConfig host, SessionFeeder feeder)
  {
    return new HttpConnection2(host, feeder);
  }

  @Override
  public final BaseSessionAdaptor getHttpsConnection(SessionConfig host, SessionConfig proxy, SessionFeeder feeder)
  {
    if (!sslInitialized)
    {
      HttpsConnection.initSslContext();
      // Rebuilds the factory in addition to the build in HttpsConnection's static initializer.
      sslInitialized = true;
    }

    return new HttpsConnection(host, proxy, feeder);
  }
}
