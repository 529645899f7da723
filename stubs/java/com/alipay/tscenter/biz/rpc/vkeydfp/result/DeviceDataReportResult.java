// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the answer to a device report.
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

/**
 * Success flag, message ({@code evL}), command version ({@code ewZ}), token, result code
 * ({@code exv}), version, result data and config ({@code exw}, {@code exx}) and app list version
 * ({@code ext}).
 */
public final class DeviceDataReportResult {
    public boolean success;
    public String evL;
    public String ewZ;
    public String token;
    public String exv;
    public String version;
    public String exw;
    public String exx;
    public String ext;
}
