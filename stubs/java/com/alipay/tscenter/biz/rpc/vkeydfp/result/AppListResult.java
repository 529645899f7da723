// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the answer to an app list query.
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

/**
 * Success flag, message ({@code evL}), app list data ({@code exu}) and its version ({@code ext}).
 */
public final class AppListResult {
    public boolean success;
    public String evL;
    public String exu;
    public String ext;
}
