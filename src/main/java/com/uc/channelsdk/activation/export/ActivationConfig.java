package com.uc.channelsdk.activation.export;

import com.uc.channelsdk.base.export.SDKConfig;

/**
 * The host app's settings of the channel activation SDK: its activation key, whether activation
 * is on and may be started by hand, and the colours of the back-to-source label.
 */
public class ActivationConfig extends SDKConfig {
    public final String appKey;
    public boolean enabled;
    /** Off until the host turns it on (the activation hosts are set by BaseConfig). */
    public boolean supportManualActivation;
    public int backgroundColor = 0xCC000000;
    public int foregroundColor = 0xFFFFFFFF;

    public ActivationConfig(String appKey) {
        this.appKey = appKey;
    }
}
