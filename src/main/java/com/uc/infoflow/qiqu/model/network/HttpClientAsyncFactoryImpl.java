/*
 * Creates the asynchronous HTTP client for the network layer. Each call first calls
 * NetworkConfig.AppRuntime.getInstance() without keeping its result, then returns a new
 * HttpClientAsyncImpl bound to the given observer.
 */
package com.uc.infoflow.qiqu.model.network;

import com.uc.application.infoflow.model.network.base.IHttpEventObserver;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsync;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsyncFactory;
import com.uc.application.infoflow.model.network.base.NetworkConfig;

/**
 * <p> HttpClientAsyncFactory implementation of interface IHttpClientAsyncFactory. </p>
 */
public final class HttpClientAsyncFactoryImpl implements IHttpClientAsyncFactory {

    @Override
    public final IHttpClientAsync createHttpClientAsync(IHttpEventObserver observer) {
        NetworkConfig.AppRuntime.getInstance();
        return new HttpClientAsyncImpl(observer);
    }
}
