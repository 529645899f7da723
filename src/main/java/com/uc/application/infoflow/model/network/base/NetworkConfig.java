/*
 * Holds the process-wide API configuration and HTTP client factory in one shared instance reached
 * through AppRuntime. apiConfig must be assigned before getApiConfig is called; clientFactory may
 * stay null until RequestSender installs a default.
 */
package com.uc.application.infoflow.model.network.base;

import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsyncFactory;

/**
 * network config entry
 */
public final class NetworkConfig {

    public IHttpClientAsyncFactory clientFactory;
    public RequestCrypto apiConfig;

    private NetworkConfig() {
    }

    public final RequestCrypto getApiConfig() {
        if (this.apiConfig == null) {
            throw new RuntimeException("You have not initialized infoflow network parameters!");
        }
        return this.apiConfig;
    }

    /**
     * Lazy singleton for app runtime
     */
    public static final class AppRuntime {
        /**
         * Built when AppRuntime is first used, through Java's class initialization.
         */
        private static final NetworkConfig INSTANCE = new NetworkConfig();

        public static NetworkConfig getInstance() {
            return INSTANCE;
        }
    }
}
