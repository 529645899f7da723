package com.uc.channelsdk.activation.export;

/**
 * A service link the host wants the activation server to handle: its name, whether the server
 * should match it, and its message.
 */
public class ActivationServiceInfo {
    public String name;
    public boolean type;
    public String value;
}
