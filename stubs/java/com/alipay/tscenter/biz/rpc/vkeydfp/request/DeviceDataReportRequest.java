// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the static device data report.
package com.alipay.tscenter.biz.rpc.vkeydfp.request;

import java.util.Map;

/**
 * Fields of a device data report as the in-tree device provider fills them: source ({@code exo}),
 * command version ({@code ewZ}), primary and secondary ids ({@code exp}, {@code exq}), device token
 * ({@code ewX}), extra info ({@code exr}) and the data map ({@code exs}).
 */
public final class DeviceDataReportRequest {
    public String exo;
    public String ewZ;
    public String exp;
    public String exq;
    public String token;
    public String ewX;
    public String version;
    public String exr;
    public Map<String, String> exs;
}
