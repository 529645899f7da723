// Stand-in for Alipay's device-security SDK (com.alipay.security.mobile.module.device.model): the
// answer to an app list query.
package com.alipay.security.mobile.module.device.model;

/**
 * The app list data and its version, with the success flag and message of the query.
 */
public final class AppListResultData {
    public final String appListData;
    public final String appListVersion;
    public boolean success;
    public String message;

    public AppListResultData(String appListData, String appListVersion) {
        this.appListData = appListData;
        this.appListVersion = appListVersion;
    }
}
