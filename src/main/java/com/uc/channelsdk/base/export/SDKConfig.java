package com.uc.channelsdk.base.export;

/**
 * Base of the host app's settings of one SDK business; the activation business keeps an
 * ActivationConfig here.
 */
public class SDKConfig {
}
