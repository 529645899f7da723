// Stand-in for the Taobao AppLink SDK (com.taobao.applink): TBAppLinkParam, the app's link settings.
package com.taobao.applink;

/**
 * App key, channel, back url and version of the links the app opens in Taobao.
 */
public final class a_2 {
    public final String mAppkey;
    public final String mChannel;
    public final String mBackUrl;
    public final String mVersion;

    public a_2(String appKey, String channel, String backUrl, String version) {
        mAppkey = appKey;
        mChannel = channel;
        mBackUrl = backUrl;
        mVersion = version;
    }
}
