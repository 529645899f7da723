package com.uc.channelsdk.activation.export;

import com.uc.channelsdk.base.export.SDKConfig;

/**
 * The host app's settings of the channel activation SDK: its activation key, whether activation
 * is on (the host then starts it, MainWindowHandler.initChannelActivation), and the colours of the
 * back-to-source label.
 */
public class ActivationConfig extends SDKConfig {
    public final String appKey;
    public boolean enabled;
    public int backgroundColor = 0xCC000000;
    public int foregroundColor = 0xFFFFFFFF;

    public ActivationConfig(String appKey) {
        this.appKey = appKey;
    }
}
