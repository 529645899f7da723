package com.uc.application.infoflow.model.network.api;

import android.content.Context;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;

/**
 * The host's configuration as the network layer sees it (context, app and user ids, server
 * addresses, the uc_param expansion), with the body encryption of request bodies.
 * {@link ClientConfigHolder} is the implementation installed in NetworkConfig.
 */
public abstract class RequestCrypto {

    public abstract Context getContext();

    public abstract String getUcParamStr();

    public abstract int getRequestCtrlTime();

    public abstract String getAppVersion();

    public abstract String getServerUrlMaster();

    public abstract String getServerUrlBackupOne();

    public abstract String getServerUrl(long channelId);

    public abstract String getCurrentServerName(long channelId);

    public abstract void generateUtdid();

    public abstract String generateUcParamFromUrl(String url);

    public abstract void notifyNetError(String message);

    /** The server address of the common (non channel specific) requests. */
    public String getBaseUrl() {
        return getServerUrl(-1);
    }

    /** Encrypts a request body through the host's model callback. */
    public static byte[] encrypt(byte[] data) {
        return ClientConfigHolder.getInstance().getModelCallback().encrypt(data);
    }
}
