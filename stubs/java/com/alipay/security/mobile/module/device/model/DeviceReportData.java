// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device.model): the
// answer to a device data report as the provider hands it back.
package com.alipay.security.mobile.module.device.model;

/**
 * Success flag, message, command version, token, result code, version, result data and config,
 * app list version.
 */
public final class DeviceReportData {
    public boolean success;
    public String message;
    public String cmdVersion;
    public String token;
    public String resultCode;
    public String version;
    public String resultData;
    public String resultConfig;
    public String appListVersion;
}
