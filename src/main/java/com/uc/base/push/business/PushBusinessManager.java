package com.uc.base.push.business;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.base.NetworkConfig;

/**
 * Sets up, once per process, what the push process's info-flow requests (hot news) need: the
 * network parameters that StartupManager sets in the main process.
 */
public final class PushBusinessManager {
    private static final PushBusinessManager INSTANCE = new PushBusinessManager();

    private PushBusinessManager() {
    }

    public static PushBusinessManager getInstance() {
        return INSTANCE;
    }

    public final synchronized void init() {
        NetworkConfig config = NetworkConfig.AppRuntime.getInstance();
        if (config.apiConfig == null) {
            config.apiConfig = ClientConfigHolder.getInstance();
        }
    }
}
