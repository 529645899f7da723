package com.telnenor.tunion.core.coreservice.net;

import android.content.Context;

import com.telnenor.tunion.core.util.AppInfo;

/**
 * The union SDK's network side: the app key and SDK token it was started with, the host app's
 * info, the ad zone of the session, and the request queue.
 */
public final class NetClient {
    private static final NetClient INSTANCE = new NetClient();

    private String mAppKey;
    private String mSdkToken;
    private AppInfo mAppInfo;
    private RequestQueue mQueue;
    /** The ad zone the union server gave this session; null until then. */
    public String adzoneId;

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, String sdkToken) {
        mAppKey = appKey;
        mSdkToken = sdkToken;
        mAppInfo = new AppInfo(context.getApplicationContext(), appKey);
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getSdkToken() {
        return mSdkToken;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mQueue == null) {
            mQueue = new RequestQueue();
        }
        return mQueue;
    }

    /** Forgets the session (ad zone) on shut-down. */
    public void clearSession() {
        adzoneId = null;
    }
}
