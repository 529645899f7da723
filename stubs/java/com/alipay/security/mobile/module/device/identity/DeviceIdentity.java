// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device.identity):
// the identity the device module gives its RPC calls.
package com.alipay.security.mobile.module.device.identity;

/**
 * The caller identity of the device module's remote services.
 */
public final class DeviceIdentity {
    /** The device module's name as its remote services know it. */
    private static final String IDENTITY = "security-device-module";

    private DeviceIdentity() {
    }

    public static String getIdentity() {
        return IDENTITY;
    }
}
