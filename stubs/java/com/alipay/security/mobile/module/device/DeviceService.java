// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device): the
// device service interface that the in-tree RpcDeviceService implements.
package com.alipay.security.mobile.module.device;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

/**
 * The device calls of the security RPC services: app list command, static data report, bug track.
 */
public interface DeviceService {
    AppListResult getAppList(String cFrom, String cSysId, String cAuth, String cmdVersion);

    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);

    boolean uploadBugTrack(String bugTrackMessageJson);
}
