package com.uc.application.infoflow.model.network.base.adapter;

import com.uc.application.infoflow.model.network.base.IHttpEventObserver;

/**
 * HttpClientAsync Factory
 */
public interface IHttpClientAsyncFactory {
    /**
     * Creates an async client that reports to the given observer
     */
    IHttpClientAsync createHttpClientAsync(IHttpEventObserver eventObserver);
}
