package com.uc.channelsdk.activation.export;

/**
 * The activation server's answer for one service: its name and result message.
 */
public class ActivationServiceResponse {
    public String serviceName;
    public String serviceValue;
}
