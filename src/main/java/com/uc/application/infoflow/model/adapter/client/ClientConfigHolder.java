/*
 * Serves as one process-wide object that answers RequestCrypto's queries from the
 * InfoFlowModelConfig held in the public config field. Plain values such as the context, appId,
 * appKey and requestCtrlTime are read straight from that config. Server URLs, utdid generation,
 * the user tag, parameter building and network-error reports are forwarded to the config's
 * modelCallback. The config field must be assigned before any getter runs, because every method
 * reads it without a null check.
 */
package com.uc.application.infoflow.model.adapter.client;

import android.content.Context;

import com.uc.application.infoflow.model.network.api.RequestCrypto;

public class ClientConfigHolder extends RequestCrypto {
    private static final String TAG = ClientConfigHolder.class.getName();
    /**
     * Assigned from outside after getInstance; a null value makes every method here throw
     * NullPointerException.
     */
    public InfoFlowModelConfig config;

    /**
     * Used only by InstanceHolder to build the single instance.
     */
    ClientConfigHolder(byte b) {
        this();
    }

    private ClientConfigHolder() {
    }

    public static ClientConfigHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final Context getContext() {
        return this.config.mContext;
    }

    public final IInfoFlowModelCallback getModelCallback() {
        // Every forwarding method goes through this check, so an unset callback surfaces as a
        // RuntimeException with a message instead of a NullPointerException.
        if (this.config.modelCallback == null) {
            throw new RuntimeException("Please call setInfoFlowModelConfiguration method first.");
        }
        return this.config.modelCallback;
    }

    @Override
    public final String getUcParamStr() {
        return this.config.appId;
    }

    @Override
    public final int getRequestCtrlTime() {
        return this.config.requestCtrlTime;
    }

    @Override
    public final String getAppVersion() {
        return this.config.appKey;
    }

    @Override
    public final String getServerUrlMaster() {
        return getModelCallback().getServerUrlMaster();
    }

    @Override
    public final String getServerUrlBackupOne() {
        return getModelCallback().getServerUrlBackupOne();
    }

    @Override
    public final String getServerUrl(long channelId) {
        // The channel-specific URL comes from the callback's getServerUrlMaster(long) overload.
        return getModelCallback().getServerUrlMaster(channelId);
    }

    @Override
    public final String getCurrentServerName(long channelId) {
        return getModelCallback().getCurrentServerName(channelId);
    }

    @Override
    public final void generateUtdid() {
        getModelCallback().generateUtdid();
    }

    public final String getEncodeUserTag() {
        return getModelCallback().getEncodeUserTag();
    }

    @Override
    public final String generateUcParamFromUrl(String url) {
        return getModelCallback().generateUcParamFromUrl(url);
    }

    @Override
    public final void notifyNetError(String message) {
        getModelCallback().notifyNetError(message);
    }

    public final boolean isUnionFreeState() {
        return getModelCallback().isUnionFreeState();
    }

    private static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call,
         * so class initialization guarantees a single construction.
         */
        private static ClientConfigHolder INSTANCE = new ClientConfigHolder((byte) 0);
    }
}
