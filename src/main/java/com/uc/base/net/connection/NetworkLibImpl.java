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
  private static boolean sslInitialized = false;

  @Override
  public final BaseRequest getRequest()
  {
    return new ApacheRequest();
  }

  @Override
  public final BaseRequest getRequest(String paramString1, String paramString2)
  {
    return new ApacheRequest(paramString1, paramString2);
  }

  @Override
  public final IResponse getRespone()
  {
    return new ApacheResponse();
  }

  @Override
  public final BaseSessionAdaptor getHttpConnection(SessionConfig paramSessionConfig, SessionFeeder paramSessionFeeder)
  {
    return new HttpConnection2(paramSessionConfig, paramSessionFeeder);
  }

  @Override
  public final BaseSessionAdaptor getHttpsConnection(SessionConfig paramSessionConfig1, SessionConfig paramSessionConfig2, SessionFeeder paramSessionFeeder)
  {
    if (!sslInitialized)
    {
      // Loading HttpsConnection already builds the factory in its static initializer. This call
      // builds it once more, and later connections reuse that factory.
      HttpsConnection.initSslContext();
      sslInitialized = true;
    }

    return new HttpsConnection(paramSessionConfig1, paramSessionConfig2, paramSessionFeeder);
  }
}
