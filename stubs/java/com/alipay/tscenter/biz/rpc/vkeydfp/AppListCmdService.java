// Stand-in for Alipay's device-security RPC types (com.alipay.tscenter): the app list command service.
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;

/**
 * Remote service that says which installed apps to report.
 */
public interface AppListCmdService {
    AppListResult getAppListCmd(AppListCmdRequest request);
}
