// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the app list command query.
package com.alipay.tscenter.biz.rpc.vkeydfp.request;

/**
 * Source ({@code exo}), command version ({@code ewZ}), user and token of an app list query.
 */
public final class AppListCmdRequest {
    public String exo;
    public String ewZ;
    public String userId;
    public String token;
}
