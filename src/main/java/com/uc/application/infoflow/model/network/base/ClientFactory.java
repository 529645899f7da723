/*
 * Supplies the default async HTTP clients: each call builds a new HttpClientAsyncImpl bound to the
 * given observer. RequestSender installs it on the shared NetworkConfig when no factory is set.
 */
package com.uc.application.infoflow.model.network.base;

import com.uc.application.infoflow.model.network.base.impl.HttpClientAsyncImpl;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsync;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsyncFactory;

public final class ClientFactory implements IHttpClientAsyncFactory {
    final NetworkConfig config;

    public ClientFactory(NetworkConfig config) {
        this.config = config;
    }

    @Override
    public final IHttpClientAsync createHttpClientAsync(IHttpEventObserver observer) {
        return new HttpClientAsyncImpl(observer);
    }
}
