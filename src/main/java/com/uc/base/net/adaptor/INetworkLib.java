package com.uc.base.net.adaptor;

import com.uc.base.net.IResponse;

/**
 * Makes the requests, responses and connections of one HTTP implementation.
 */
public interface INetworkLib {
    BaseRequest getRequest();

    BaseRequest getRequest(String method, String url);

    IResponse getRespone();

    BaseSessionAdaptor getHttpConnection(SessionConfig host, SessionFeeder feeder);

    BaseSessionAdaptor getHttpsConnection(SessionConfig host, SessionConfig proxy,
            SessionFeeder feeder);
}
