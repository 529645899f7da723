// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device.provider):
// the provider interface that the in-tree DeviceProviderImpl implements and DeviceFacade hands out.
package com.alipay.security.mobile.module.device.provider;

import com.alipay.security.mobile.module.device.model.AppListResultData;
import com.alipay.security.mobile.module.device.model.DeviceReportData;
import com.alipay.security.mobile.module.device.model.DeviceReportInput;

/**
 * What the device module offers its callers: report device data, query the app list, upload a
 * bug track log.
 */
public interface DeviceProvider {
    DeviceReportData reportDeviceData(DeviceReportInput input);

    AppListResultData queryAppList(String cFrom, String cSysId, String cAuth, String cmdVersion);

    boolean uploadBugTrackLog(String bugTrackMessageJson);
}
