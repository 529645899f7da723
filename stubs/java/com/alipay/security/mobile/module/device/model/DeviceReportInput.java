// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device.model): the
// input of a device data report.
package com.alipay.security.mobile.module.device.model;

import java.util.Map;

/**
 * What the caller reports: source, command version, primary and secondary ids, tokens, version,
 * extra info and the device data.
 */
public final class DeviceReportInput {
    public String from;
    public String cmdVersion;
    public String primaryId;
    public String secondaryId;
    public String token;
    public String deviceToken;
    public String version;
    public String extraInfo;
    public Map<String, String> dataMap;
}
