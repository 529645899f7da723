package com.uc.channelsdk.activation.core;

/**
 * The activation SDK's settings as the host reads them (config, version observer): the shared
 * ActivationState under the name its callers use.
 */
public final class SdkSettings {

    public static final class Holder {
        public static ActivationState getInstance() {
            return ActivationState.Holder.getInstance();
        }
    }

    private SdkSettings() {
    }
}
